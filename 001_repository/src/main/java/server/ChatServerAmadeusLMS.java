/*
 * Runs the blocking ChatServer on whatever thread executes this Runnable, printing the error if
 * startup fails.
 */
package server;

import java.io.IOException;

public class ChatServerAmadeusLMS implements Runnable {
	
	@Override
	public void run() {
		
    	try{  	
    		new ChatServer();
    	} catch(IOException e){
    		System.out.println("Erro ao iniciar o servidor!");
    		e.printStackTrace();
    	}
    	
	}
	

}
