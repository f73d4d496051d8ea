/*
 * Generic storage contract for some type T with insert, remove and search; every implementation
 * shares one throws list, so callers must handle the client, product and order exceptions whatever
 * T is.
 */
package br.evveza.cin.dados;

import br.evveza.cin.exception.ClienteJaCadastradoException;
import br.evveza.cin.exception.ClienteNaoCadastradoException;
import br.evveza.cin.exception.PedidoNaoExistenteException;
import br.evveza.cin.exception.ProdutoJaCadastradoException;
import br.evveza.cin.exception.ProdutoNaoCadastradoException;

import java.util.Iterator;

public interface IRepositorio<T>{
	
	public void inserir(T o) throws ClienteJaCadastradoException, ProdutoJaCadastradoException;
	public void remover(T o) throws ClienteNaoCadastradoException, PedidoNaoExistenteException, ProdutoNaoCadastradoException;
	/**
	 * Search takes a T and returns an Iterator over T results rather than a single element.
	 */
	public Iterator<T> procurar(T o);

}
