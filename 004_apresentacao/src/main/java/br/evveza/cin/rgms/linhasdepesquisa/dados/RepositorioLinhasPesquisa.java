package br.evveza.cin.rgms.linhasdepesquisa.dados;

import br.evveza.cin.dados.IRepositorio;
import br.evveza.cin.exception.ProdutoJaCadastradoException;
import br.evveza.cin.rgms.linhasdepesquisa.modelo.LinhaPesquisa;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Keeps the research lines in memory, in the order of their ids, for the life of the server.
 */
public class RepositorioLinhasPesquisa implements IRepositorio<LinhaPesquisa> {

	private final Map<Integer, LinhaPesquisa> linhas = new TreeMap<Integer, LinhaPesquisa>();
	private int ultimoId;

	/**
	 * A line without id gets the next one; a line whose id is stored already is refused.
	 */
	@Override
	public synchronized void inserir(LinhaPesquisa linha) throws ProdutoJaCadastradoException {
		if (linhas.containsKey(linha.getId())) {
			throw new ProdutoJaCadastradoException();
		}
		if (linha.getId() == 0) {
			linha.setId(++ultimoId);
		}
		linhas.put(linha.getId(), linha);
	}

	@Override
	public synchronized void remover(LinhaPesquisa linha) {
		linhas.remove(linha.getId());
	}

	/**
	 * The lines like the example: of its id when it has one, and whose title contains its title,
	 * ignoring case, when it has one.
	 */
	@Override
	public synchronized Iterator<LinhaPesquisa> procurar(LinhaPesquisa exemplo) {
		List<LinhaPesquisa> achadas = new ArrayList<LinhaPesquisa>();
		for (LinhaPesquisa linha : linhas.values()) {
			if ((exemplo.getId() == 0 || exemplo.getId() == linha.getId()) && (exemplo.getTitulo() == null
					|| linha.getTitulo().toLowerCase().contains(exemplo.getTitulo().toLowerCase()))) {
				achadas.add(linha);
			}
		}
		return achadas.iterator();
	}

}
