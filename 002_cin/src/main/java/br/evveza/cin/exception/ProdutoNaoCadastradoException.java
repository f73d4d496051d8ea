/*
 * Checked exception with a fixed Portuguese message, declared by IRepositorio.remover for a
 * product that is not registered.
 */
package br.evveza.cin.exception;

public class ProdutoNaoCadastradoException  extends Exception {
	
	private static final long serialVersionUID = 7251989337883106223L;
	
	public ProdutoNaoCadastradoException() {
		
		super("Produto nao cadastrado.");
		
	}

}
