/*
 * Checked exception with a fixed Portuguese message, declared by IRepositorio.inserir for a
 * product that is already registered.
 */
package br.evveza.cin.exception;

public class ProdutoJaCadastradoException extends Exception {
	
	private static final long serialVersionUID = 3967223092703092831L;
	
	public ProdutoJaCadastradoException() {
		
		super("Produto ja cadastrado.");
		
	}

}
