/*
 * Listens on port 8888 and gives each accepted socket its own ChatHandler thread. The lobby table
 * is reached through the static videos field.
 */
package server;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import repository.VideoRepository;

public class ChatServer {
    
	private final int port = 8888;
	public static VideoRepository videos = new VideoRepository();
	
    /**
     * Never returns normally: startServerSocket loops on accept forever, so only a failing bind or
     * accept ends it, with an IOException.
     */
    public ChatServer() throws IOException {
        this.startServerSocket();
    }
    
    /**
     * Only prints its argument; no socket is opened.
     */
    public ChatServer(String s){
    	System.out.println(s);
    }
    
    private void startServerSocket() throws IOException {

        ServerSocket server = new ServerSocket(port);
        System.out.println("Servidor rodando...");

        while (true) {
            Socket con = server.accept();
            System.out.println("Conex\u00e3o aceita do host: " + con.getInetAddress());
            ChatHandler chatHandler = new ChatHandler(con);
            chatHandler.start();

        }
    }
    
    public static void main(String[] args) {
    	try{  	
    		new ChatServer();
    	} catch(IOException e){
    		System.out.println("N\u00e3o foi poss\u00edvel iniciar o servidor!");
    		e.printStackTrace();
    	}
    }
}
