package message;

import repository.Lobby;
import repository.Room;
import repository.User;

/**
 * Builds the XML strings the server sends, one element per string, with single-quoted attributes.
 */
public class Messenger {

	public static String createConnectionSettXML(String login, String connected, String roomId) {
		return "<connection login='" + User.escapeXml(login) + "' connected='" + User.escapeXml(connected)
				+ "' room='" + User.escapeXml(roomId) + "'/>";
	}

	public static String createErrorXML(String text) {
		return "<error text='" + User.escapeXml(text) + "'/>";
	}

	public static String createMessageXML(String login, String text) {
		return "<message login='" + User.escapeXml(login) + "' text='" + User.escapeXml(text) + "'/>";
	}

	/**
	 * Every room of the lobby but the temporary one, with its number of members.
	 */
	public static String createRoomsXML(Lobby lobby) {
		StringBuilder xml = new StringBuilder("<rooms>");
		for (Room room : lobby.getRooms().values()) {
			if (room != lobby.getTempRoom()) {
				xml.append("<room id='").append(User.escapeXml(room.getId())).append("' users='")
						.append(room.getUsers().size()).append("'/>");
			}
		}
		return xml.append("</rooms>").toString();
	}

	public static String createUsersXML(Room room) {
		StringBuilder xml = new StringBuilder("<users>");
		for (User user : room.getUsers().values()) {
			xml.append(user.toString());
		}
		return xml.append("</users>").toString();
	}

}
