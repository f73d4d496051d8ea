/*
 * Groups the chat users of one video. The lobby keys rooms by id, and a temporary room created
 * under the video URL holds newcomers until moveUser places them in another room. sendMsg reaches
 * only whoever is still in that temporary room.
 */
package repository;

import java.util.Hashtable;

public class Lobby {
	
	private Hashtable<String,Room> rooms = new Hashtable<String, Room>();
	private String urlVideo;
	private Room tempRoom;
    
	public Lobby(String url)
    {
        this.urlVideo = url;
        tempRoom = new Room();
        // The temporary room takes the video URL as its id and is also stored in rooms, so the
        // loop in hasUser checks it too.
        tempRoom.setId(url);
    
        this.rooms.put(url, tempRoom);
       
    }
    
    public String getUrlVideo() {
        return this.urlVideo;
    }
    
    public Hashtable<String, Room> getRooms() {
        return this.rooms;
    }
    
    public void insertTempUser(User user) {
        this.tempRoom.insertUser(user);
    }
    
    /**
     * The login must be in the temporary room and the room id must exist, or a
     * NullPointerException is thrown. The user leaves the temporary room before being inserted, so
     * it is never in both.
     */
    public void moveUser(String login, String room) {
        Room movingRoom = this.rooms.get(room);
        User movingUser = this.tempRoom.getUser(login);
    
        this.tempRoom.getUsers().remove(login);
        movingRoom.insertUser(movingUser);
        movingUser.setRoom(movingRoom);
    }
    
    public void sendMsg(final String msg) {
        this.tempRoom.broadcastMsg(msg);
    }

	public Room getTempRoom() {
		return tempRoom;
	}

	public void setTempRoom(Room tempRoom) {
		this.tempRoom = tempRoom;
	}
	
	public Boolean hasUser(String usuario){
		
		Boolean inTempRoom = false;
		Boolean inRoom = false;
		
		inTempRoom = this.tempRoom.getUsers().containsKey(usuario);
		
		for (Room room : this.getRooms().values()) {
			
			if(room.getUsers().containsKey(usuario)){
				
				inRoom = true;
			}
		}
		
		if (!inTempRoom && !inRoom) {
			
			return false;
			
		} else {
			
		    return true;
		   
		}
		
		
	}
    

}
