package br.evveza.cin.experimentum.util;

/**
 * Class containing hard-coded strings
 * 
 */
public class ExperimentumConstants {

	/** Path to the `play` icon. */
	public static final String PLAY_ICON_PATH = "icons/play.png";
	
	/** Path to the `pause` icon. */
	public static final String PAUSE_ICON_PATH = "icons/pause.png";
	
	/** Path to the stored results. */
	public static final String RESULTS_PATH = System.getProperty("user.home");
	
	/**
	 * These values are the preference-store keys shared by the page and the initializer; renaming
	 * one orphans values already saved under it.
	 */
	public final static String SCRIPT_TEST_PATH_LABEL = "SCRIPT_TEST_PATH_LABEL";
	public final static String PROPERTIES_FILE_PATH_LABEL = "PROPERTIES_FILE_PATH_LABEL";
	
}
