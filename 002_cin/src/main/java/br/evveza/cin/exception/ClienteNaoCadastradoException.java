/*
 * Checked exception with a fixed Portuguese message, declared by IRepositorio.remover for a client
 * who is not registered.
 */
package br.evveza.cin.exception;

public class ClienteNaoCadastradoException extends Exception {
	
	private static final long serialVersionUID = 4855606300053472516L;
	
	public ClienteNaoCadastradoException() {
		
		super("Cliente nao cadastrado.");
		
	}

}
