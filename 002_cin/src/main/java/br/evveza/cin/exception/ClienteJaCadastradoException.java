/*
 * Checked exception with a fixed Portuguese message, declared by IRepositorio.inserir for a client
 * who is already registered.
 */
package br.evveza.cin.exception;

public class ClienteJaCadastradoException extends Exception {
	
	private static final long serialVersionUID = -6490933969455438764L;
	
	public ClienteJaCadastradoException(){
		
		super("O cliente ja esta cadastrado.");
		
	}

}
