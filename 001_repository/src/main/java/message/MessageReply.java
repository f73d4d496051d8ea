package message;

import repository.User;

/**
 * What one processed message gives back: the strings for the user, its room and its lobby, and
 * whether the connection ends. An empty string is not sent.
 */
public class MessageReply {

	private User user;
	private boolean shutdown;
	private String directResponse = "";
	private String broadcastMessage = "";
	private String lobbyMessage = "";

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public boolean isShutdown() {
		return shutdown;
	}

	public void setShutdown(boolean shutdown) {
		this.shutdown = shutdown;
	}

	public String getDirectResponse() {
		return directResponse;
	}

	public void setDirectResponse(String directResponse) {
		this.directResponse = directResponse;
	}

	public String getBroadcastMessage() {
		return broadcastMessage;
	}

	public void setBroadcastMessage(String broadcastMessage) {
		this.broadcastMessage = broadcastMessage;
	}

	public String getLobbyMessage() {
		return lobbyMessage;
	}

	public void setLobbyMessage(String lobbyMessage) {
		this.lobbyMessage = lobbyMessage;
	}

}
