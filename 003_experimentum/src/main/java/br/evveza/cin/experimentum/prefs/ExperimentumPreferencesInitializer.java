/*
 * Registers empty-string defaults for the test script directory key and the properties file path
 * key in the plugin's preference store, so both preferences have a value before the user sets
 * them, and the preference page starts out invalid until both fields are filled.
 */
package br.evveza.cin.experimentum.prefs;

import br.evveza.cin.experimentum.ExperimentumActivator;
import br.evveza.cin.experimentum.util.ExperimentumConstants;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * This class defines the default values of the preferences of the
 * experimentum application.
 * 
 */
public class ExperimentumPreferencesInitializer extends
		AbstractPreferenceInitializer {

	@Override
	public void initializeDefaultPreferences() {
		IPreferenceStore store = ExperimentumActivator.getDefault()
				.getPreferenceStore();
		store.setDefault(ExperimentumConstants.SCRIPT_TEST_PATH_LABEL,
				"");
		store.setDefault(ExperimentumConstants.PROPERTIES_FILE_PATH_LABEL,
				"");
	}
	
}
