/*
 * Checked exception with a fixed message, declared by IRepositorio.remover for an order that does
 * not exist.
 */
package br.evveza.cin.exception;

public class PedidoNaoExistenteException extends Exception {
	
	private static final long serialVersionUID = 9143022182046227046L;
	
	public PedidoNaoExistenteException() {
		
		super("Pedido nao existente.");
		
	}

}
