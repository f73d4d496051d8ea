package server;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;

import message.MessageReceiver;
import message.MessageReply;
import message.MessageSender;
import message.Messenger;

import repository.User;

/**
 * One thread per client socket; it reads messages, processes them and sends the replies.
 */
public class ChatHandler extends Thread {
	
	/**
	 * The User is created here and linked back to this handler so sends that fail can stop it.
	 */
	public User user = new User();
	public DataInputStream input;
    public DataOutputStream output;
    
    
	public ChatHandler(Socket socket) throws IOException {
		
		user.setAction("");
		user.setSocket(socket);
		user.setLogin("");
		user.setMood("2");
		
		// Both streams are buffered, so every write must be followed by flush to reach the client.
		this.input = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
        this.output = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
        
        user.setInput(input);
        user.setOutput(output);
        
        user.setChatHandler(this);
        

	}
	
	
	@Override
    public void run() {
        try {
			
        	MessageReceiver messageReceiver = new MessageReceiver();
        	MessageSender messageSender = new MessageSender();
        	
            while (true) {
                // Blocks until a full UTF message arrives; a closed connection raises
                // EOFException.
                String xmlClient = input.readUTF();
                System.out.println("Mensagem do cliente: "+xmlClient);
                
                MessageReply messageReply = messageReceiver.process(xmlClient, this);
                
                messageSender.sendMsg(messageReply);

                // A shutdown reply closes the socket after the reply has been sent, then stops
                // this thread.
                if (messageReply.isShutdown()) {
                	messageReply.getUser().getSocket().close();
                	System.out.println("Conex\u00e3o desligada do host: "+messageReply.getUser().getSocket().getInetAddress());
                	this.stop();
                }
                
                System.out.println("-------------");
            }
        } catch (EOFException eof) {
        	/**
        	 * Caso não tenha sido usado o logout ou finish para finalizar o socket
        	 * mas sim seja fechado a força, será executado essa parte
        	 * pegando as informações da classe user vinculada a essa thread
        	 */
        	if (user != null && user.getRoom() != null) {
        		
        		MessageReply messageReply = new MessageReply();
        		
            	// Only a logged-in user has a room and others to tell; the notice carries that room's id.
            	String xmlServer = Messenger.createConnectionSettXML(user.getLogin(), "false", user.getRoom().getId());
            	
            	messageReply.setUser(user);
            	messageReply.setShutdown(true);
            	messageReply.setBroadcastMessage(xmlServer);
            	messageReply.setDirectResponse("");
            	messageReply.setLobbyMessage(xmlServer);
            	
            	MessageSender messageSender = new MessageSender();
            	
            	messageSender.sendMsg(messageReply);
            	
            	System.out.println("Cliente saiu subitamente: " + user.getLogin());
            }
        } catch (Exception ex) {
        	ex.printStackTrace();
        } finally {
            // Always detaches the user from its room and closes its socket, whether the loop ended
            // by EOF, error or shutdown.
            if (user != null) {
                user.delete();
                try {
                    user.getSocket().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            this.stop();
        }
    }
	

}
