package br.evveza.cin.rgms;

import br.evveza.cin.dados.IRepositorio;
import br.evveza.cin.rgms.linhasdepesquisa.dados.RepositorioLinhasPesquisa;
import br.evveza.cin.rgms.linhasdepesquisa.modelo.LinhaPesquisa;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The one entry of the presentation layer into the group's data.
 */
public class Facade {

	private static Facade instance;

	private IRepositorio<LinhaPesquisa> linhasPesquisa = new RepositorioLinhasPesquisa();

	public static synchronized Facade getInstance() {
		if (instance == null) {
			instance = new Facade();
		}
		return instance;
	}

	public void inserirLinhaPesquisa(LinhaPesquisa linha) throws Exception {
		linhasPesquisa.inserir(linha);
	}

	/**
	 * The line of that id, or null.
	 */
	public LinhaPesquisa getLinhaPesquisa(int id) {
		LinhaPesquisa exemplo = new LinhaPesquisa();
		exemplo.setId(id);
		Iterator<LinhaPesquisa> achadas = linhasPesquisa.procurar(exemplo);
		return achadas.hasNext() ? achadas.next() : null;
	}

	/**
	 * The lines whose title contains the field "titulo", or every line when it is not given.
	 */
	public List<LinhaPesquisa> getLinhasPesquisa(HashMap<String, String> campos) {
		LinhaPesquisa exemplo = new LinhaPesquisa();
		exemplo.setTitulo(campos.get("titulo"));
		List<LinhaPesquisa> linhas = new ArrayList<LinhaPesquisa>();
		linhasPesquisa.procurar(exemplo).forEachRemaining(linhas::add);
		return linhas;
	}

	public void alterarLinhaPesquisa(LinhaPesquisa linha) throws Exception {
		linhasPesquisa.remover(linha);
		linhasPesquisa.inserir(linha);
	}

	public void removerLinhaPesquisa(LinhaPesquisa linha) {
		try {
			linhasPesquisa.remover(linha);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
