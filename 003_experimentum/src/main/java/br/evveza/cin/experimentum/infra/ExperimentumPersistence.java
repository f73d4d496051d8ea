/*
 * Saves the Persistentable fields of an ExperimentumData object to a properties file under the
 * results directory. The file name comes from the plugin preference store. Each annotated field is
 * read by reflection through a getter named get plus the field name with a capitalized first
 * letter, and that capitalized name is the key. If the file already exists, its entries are loaded
 * first and the time goes under TotalTime2, so an earlier TotalTime entry is kept. The collected
 * entries are then stored back to the same path.
 */
package br.evveza.cin.experimentum.infra;

import br.evveza.cin.experimentum.ExperimentumActivator;
import br.evveza.cin.experimentum.ExperimentumData;
import br.evveza.cin.experimentum.util.ExperimentumConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Properties;

/**
 * Classe responsável por persistir os dados em um arquivo de propriedades
 * @see ExperimentumData
 */
public class ExperimentumPersistence {
	
	
	private ExperimentumData data;
	
	public ExperimentumPersistence(ExperimentumData data) {
		this.data = data;
	}
	
	public void saveAllData() {
	   	
		Properties prop = new Properties();
		OutputStream output = null;
	 
		String pfPathLabel = ExperimentumActivator.getDefault().getPreferenceStore()
				.getString(ExperimentumConstants.PROPERTIES_FILE_PATH_LABEL);
		String propertiesFilePath = ExperimentumConstants.RESULTS_PATH + File.separator + pfPathLabel;
		
		// getDeclaredFields also returns private fields, but getMethod finds only public getters;
		// a field without one ends in the catch and adds no entry.
		for (Field field : data.getClass().getDeclaredFields()) {
						
			Persistentable annotation = field.getAnnotation(Persistentable.class);
			if (annotation != null) {// Objeto passível de ser escrito em um arquivo
				
				String fieldName = field.getName();
				
				// Example: field totalTime becomes TotalTime, so getTotalTime is called and
				// TotalTime is the key.
				final char[] ca = fieldName.toCharArray();
				ca[0] = Character.toUpperCase(ca[0]);
				fieldName = new String(ca);
				
				String methodName = "get" + fieldName;
				try {
					
					Method method = data.getClass().getMethod(methodName);
					Object value = method.invoke(data);
					
					// Checking if the file already exist
					// If true, the time must be stored in the TotalTime2 property
					File f = new File(propertiesFilePath);
					// The file is loaded again for each annotated field, and only the time key is
					// renamed; the error count and subject name keep their usual keys.
					if (f.exists()) {
						try {
							InputStream in = new FileInputStream(propertiesFilePath);
							prop.load(in);
							in.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (fieldName.equals("TotalTime")) {
							fieldName = "TotalTime2";
						}
					}
					
					// A null value, such as a subject name never set, adds no entry.
					if (value != null) {
						prop.put(fieldName, value.toString());	
					}
					
				} catch (Exception e) {
					new Exception("Trying to invoke method " + methodName);
					e.printStackTrace();
				}
				
			}
		}
		
		// With no entries, the file is neither opened for writing nor truncated.
		if (prop.size() != 0) { // if the prop file has some item to be saved
						
			try {
				output = new FileOutputStream(propertiesFilePath);
	
				prop.store(output, null);
	
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Closing in finally releases the stream even when store fails.
				try {
					if (output != null) {
						output.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}
	
}
