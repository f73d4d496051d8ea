/*
 * Splits a comma-separated form field into trimmed pieces, then wraps each piece as a Membro by
 * name or a Publicacao by title, in input order.
 */
package br.evveza.cin.rgms.util;

import br.evveza.cin.rgms.membro.modelo.Membro;
import br.evveza.cin.rgms.publicacao.modelo.Publicacao;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the comma-separated fields of the forms into lists.
 */
public class StringsUtil {

	/**
	 * With "CNPq , FACEPE", split gives "CNPq " and " FACEPE", and trimming yields CNPq and
	 * FACEPE. An empty text gives one empty string, and trailing empty pieces such as in "a,," are
	 * dropped by split.
	 */
	public static List<String> getElementsWithSplitAndTrim(String texto) {
		List<String> retorno = new ArrayList<String>();
		for (String elemento : texto.split(",")) {
			retorno.add(elemento.trim());
		}
		return retorno;
	}

	/**
	 * Every piece becomes a member, including an empty one.
	 */
	public static List<Membro> getMembros(String nomes) {
		List<Membro> membros = new ArrayList<Membro>();
		for (String nome : getElementsWithSplitAndTrim(nomes)) {
			membros.add(new Membro(nome));
		}
		return membros;
	}

	public static List<Publicacao> getPublicacoes(String titulos) {
		List<Publicacao> publicacoes = new ArrayList<Publicacao>();
		for (String titulo : getElementsWithSplitAndTrim(titulos)) {
			publicacoes.add(new Publicacao(titulo));
		}
		return publicacoes;
	}

}
