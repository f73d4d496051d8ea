/*
 * Carries one connected client's state: the status strings shown to others, its socket streams,
 * and links to its room, lobby and handler thread. toString renders the status fields as an XML
 * element. The output stream is shared with room messages, so every write locks it first.
 */
package repository;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Date;

import server.ChatHandler;

public class User {
	
	private String login;
	private String mood;
	private String action;
	private String time;
	private String connection;
	private Date localHour;
	private Socket socket;
	private DataInputStream input;
	private DataOutputStream output; 
	private Room room; 
	private ChatHandler chatHandler;
	private Lobby lobby; 
	
	public Lobby getLobby() {
		return lobby;
	}
	public void setLobby(Lobby lobby) {
		this.lobby = lobby;
	}
	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
	public String getConnection() {
		return connection;
	}
	public void setConnection(String connection) {
		this.connection = connection;
	}
	public DataInputStream getInput() {
		return input;
	}
	public void setInput(DataInputStream input) {
		this.input = input;
	}
	public Date getLocalHour() {
		return localHour;
	}
	public void setLocalHour(Date date) {
		this.localHour = date;
	}
	public String getLogin() {
		return login;
	}
	public void setLogin(String login) {
		this.login = login;
	}
	public String getMood() {
		return mood;
	}
	public void setMood(String mood) {
		this.mood = mood;
	}
	public DataOutputStream getOutput() {
		return output;
	}
	public void setOutput(DataOutputStream output) {
		this.output = output;
	}
	public Room getRoom() {
		return room;
	}
	public void setRoom(Room room) {
		this.room = room;
	}
	public Socket getSocket() {
		return socket;
	}
	public void setSocket(Socket socket) {
		this.socket = socket;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public ChatHandler getChatHandler() {
		return chatHandler;
	}
	public void setChatHandler(ChatHandler chatHandler) {
		this.chatHandler = chatHandler;
	}
	
	@Override
	public String toString() {
		
		// Fields go into single-quoted XML attributes, so each is escaped; e.g. login a'b becomes
		// a&apos;b.
		return "<user login='" + escapeXml(this.login) + "' mood='" + escapeXml(this.mood) + "' action='" + escapeXml(this.action) + "' time='" + escapeXml(this.time) + "'/>";
	}
	
	/**
	 * Replaces the five XML-special characters with entities; e.g. a<b&c becomes a&lt;b&amp;c. A
	 * null value yields the text null, as plain string concatenation would.
	 */
	public static String escapeXml(String value) {
		if (value == null) {
			return "null";
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '\'': sb.append("&apos;"); break;
				case '"': sb.append("&quot;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	
	public void delete()
	{   
	    // Removal is by login in the room's table, so nothing happens for a user with no room.
	    if ( this.room != null )
	    {  
	        this.room.removeUser(this.login);
	    }      
	}
	
	/**
	 * Sends to this user alone with the same lock and failure rule as room messages: an
	 * IOException stops the user's handler.
	 */
	public void sendDirectMsg(String msg) {
		
		try {
			// Locking the stream keeps this write from interleaving with a broadcast to the same
			// user.
			synchronized (this.getOutput()) {
				this.getOutput().writeUTF(msg);
			}
			this.getOutput().flush();
		} catch (IOException ex) {
			ex.printStackTrace();
			this.getChatHandler().stop();
		}
		
	}
	
}
