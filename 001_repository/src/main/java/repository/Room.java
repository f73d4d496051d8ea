/*
 * Holds one chat room's users keyed by login and writes messages to their output streams, either
 * to everyone or to one login. A user whose write fails has its ChatHandler stopped.
 */
package repository;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

public class Room {
	
	private Hashtable<String,User> users = new Hashtable<String, User>();
    private String id;
    
  
    public void insertUser(User user) {
        users.put(user.getLogin(), user);
    }
    
    public void removeUser(String login) {
        users.remove(login);
    }
    
    public void broadcastMsg(String msg) {
    	
		// Locking the table keeps other threads from inserting or removing users during the
		// enumeration. Each output is locked too, so two senders' writeUTF calls cannot
		// interleave.
		synchronized (users) {
			
			Enumeration<User> enume = users.elements();
			
			while (enume.hasMoreElements()) {
				
				User user = enume.nextElement();
				
				try {
					
					synchronized (user.getOutput()) {
						
						user.getOutput().writeUTF(msg);
					} 
					
					user.getOutput().flush(); 
					
				} catch (Exception ex) {
					
					// Only the failing user's handler is stopped, and the loop goes on to the
					// remaining users.
					ex.printStackTrace();
					user.getChatHandler().stop(); 
				}
				
			} 
			
		} 
	} 

    public void directMsg(String msg, String user) {
		
    	User direct = this.getUser(user);
    	
    	try { 
			
			synchronized (direct.getOutput()) {
				
				direct.getOutput().writeUTF(msg);
			}
			
			direct.getOutput().flush(); 
		
    	} catch (IOException ex) {
			
    		ex.printStackTrace();
    		direct.getChatHandler().stop(); 
		}
    	
    }
    
    public User getUser(String login) {
        return users.get(login);
    }
    
    public Hashtable<String, User> getUsers() {
        return users;
    }
    
    public String getId() {
        return id;
    }
    
    public void setId(String id) {
        this.id = id;
    }
    
    public boolean isFull() {
    	
        // Full means exactly five users.
        if (this.users.size() == 5) {
            return true;
        } else {
            return false;
        }
    }
  

}
