/*
 * Provides a workbench preference page with two fields, a directory chooser for the project test
 * script and a text field for the properties file path. Both are saved in the activator's
 * preference store under keys from ExperimentumConstants. The page counts as valid only while both
 * fields are non-empty, and every change to a field's value triggers that check again.
 */
package br.evveza.cin.experimentum.prefs;

import br.evveza.cin.experimentum.ExperimentumActivator;
import br.evveza.cin.experimentum.util.ExperimentumConstants;

import org.eclipse.jface.preference.DirectoryFieldEditor;
import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * This class implements the preference page for the experimentum application.
 * 
 */
public class ExperimentumPreferences extends FieldEditorPreferencePage implements
		IWorkbenchPreferencePage {
	
	private StringFieldEditor testScriptPathField;
	private StringFieldEditor propertiesFilePathField;
	
	public ExperimentumPreferences() {
		// GRID lays the field editors out in a grid, so labels and inputs line up in columns.
		super(GRID);
	}

	@Override
	protected void createFieldEditors() {
		this.testScriptPathField = new DirectoryFieldEditor(ExperimentumConstants.SCRIPT_TEST_PATH_LABEL, "Project test script: ", getFieldEditorParent());
		this.propertiesFilePathField = new StringFieldEditor(ExperimentumConstants.PROPERTIES_FILE_PATH_LABEL, "Project properties file: ", getFieldEditorParent());
		addField(this.testScriptPathField);
		addField(this.propertiesFilePathField);
	}

	@Override
	protected void checkState() {
		 // An empty string in either field marks the page invalid with an error. For example, a
		 // filled script directory with a blank properties path fails the check.
		 if (this.testScriptPathField.getStringValue().equals("")
					&& this.testScriptPathField.getStringValue() != null || 
					this.propertiesFilePathField.getStringValue().equals("")
					&& this.propertiesFilePathField.getStringValue() != null) {
			 	setErrorMessage("Please fill all fields");
				setValid(false);
		 }
		 else {
			 setValid(true);
		 }
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		super.propertyChange(event);
		if (event.getProperty().equals(FieldEditor.VALUE)){
			checkState(); 
		}
	}

	@Override
	public void init(IWorkbench workbench) {
		// Field editors load and save their values through this plugin-wide store.
		setPreferenceStore(ExperimentumActivator.getDefault().getPreferenceStore());
		setDescription("Preferences for the experiment");
	}
	
}
