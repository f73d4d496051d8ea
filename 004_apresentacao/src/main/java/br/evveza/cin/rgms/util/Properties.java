package br.evveza.cin.rgms.util;

import java.util.ResourceBundle;

/**
 * The application's messages, from mensagens.properties on the class path (read as UTF-8).
 */
public class Properties {

	public static String getProperty(String chave) {
		return ResourceBundle.getBundle("mensagens").getString(chave);
	}

}
