package message;

import repository.Lobby;
import repository.Room;
import repository.User;

/**
 * Delivers a reply: the direct response to the user, the broadcast to its room and the lobby
 * message to its lobby.
 */
public class MessageSender {

	public void sendMsg(MessageReply reply) {

		User user = reply.getUser();
		String broadcast = reply.getBroadcastMessage();
		String lobbyMessage = reply.getLobbyMessage();

		if (!reply.getDirectResponse().isEmpty()) {
			user.sendDirectMsg(reply.getDirectResponse());
		}
		// A leaving user is taken out of its room first, so a dropped socket is never written to.
		if (reply.isShutdown()) {
			user.delete();
		}
		Room room = user.getRoom();
		if (!broadcast.isEmpty() && room != null) {
			room.broadcastMsg(broadcast);
		}
		Lobby lobby = user.getLobby();
		// A user still in the lobby's temporary room already got the broadcast there.
		if (!lobbyMessage.isEmpty() && lobby != null
				&& !(room == lobby.getTempRoom() && lobbyMessage.equals(broadcast))) {
			lobby.sendMsg(lobbyMessage);
		}
	}

}
