/*
 * Keeps one static table of lobbies keyed by video URL, shared by every instance; inserting an
 * existing URL replaces that lobby.
 */
package repository;

import java.util.Hashtable;

public class VideoRepository {
	
	private static Hashtable<String,Lobby> lobbies = new Hashtable<String, Lobby>();
	
	public void insertLobby(Lobby lobby) {
        lobbies.put(lobby.getUrlVideo(), lobby);
    }
    
    public void removeLobby(String url) {
        lobbies.remove(url);
    }

	public static Hashtable<String, Lobby> getLobbies() {
		return lobbies;
	}

}
