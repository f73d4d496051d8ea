/*
 * Parses one XML request string, dispatches on its root tag and changes the handler's user, its
 * lobby and its room. Nothing is sent from here: each branch fills a MessageReply whose direct,
 * broadcast and lobby strings and shutdown flag tell the sender what to deliver and to whom. Login
 * is handled before anything else because only login gives the user a lobby, and every other tag
 * is refused until it has one. An error fills only the direct response and leaves the user's state
 * as it was. Lobbies are looked up in, or added to, the static ChatServer.videos, which every
 * handler shares.
 */
package message;

import java.io.StringReader;
import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import repository.Lobby;
import repository.Room;
import repository.User;
import server.ChatHandler;
import server.ChatServer;

/**
 * Reads one XML request of a client and acts on its user; the reply says what goes to whom.
 */
public class MessageReceiver {

	public MessageReply process(String xml, ChatHandler handler) {

		// The reply is bound to the user before parsing, so even a request that is not XML gets a
		// reply that can be delivered.
		MessageReply reply = new MessageReply();
		User user = handler.user;
		reply.setUser(user);

		Element request;
		try {
			// Any failure here, such as the text "not xml", is caught as a whole and answered with
			// an error instead of dropping the connection.
			request = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml))).getDocumentElement();
		} catch (Exception e) {
			return error(reply, "Mensagem inv\u00e1lida");
		}

		String tag = request.getTagName();
		Lobby lobby = user.getLobby();
		// Checked before the lobby test, so a fresh connection with no lobby can still log in.
		if (tag.equals("login")) {
			return login(reply, user, request.getAttribute("login"), request.getAttribute("video"));
		}
		if (lobby == null) {
			return error(reply, "Fa\u00e7a o login primeiro");
		}
		Room room = user.getRoom();

		switch (tag) {
		case "room":
			// Only a user still in the temporary room that login puts it in may pick a room, so a
			// user is in at most one chosen room.
			if (room != lobby.getTempRoom()) {
				return error(reply, "Voc\u00ea j\u00e1 est\u00e1 em uma sala");
			}
			String id = request.getAttribute("id");
			Room chosen = lobby.getRooms().get(id);
			// An unknown id creates and stores the room, so clients name rooms themselves; the
			// fullness check then runs on the stored room.
			if (chosen == null) {
				chosen = new Room();
				chosen.setId(id);
				lobby.getRooms().put(id, chosen);
			}
			if (chosen.isFull()) {
				return error(reply, "Sala cheia");
			}
			// The user is moved before the member list is built, so the list includes the joining
			// user.
			lobby.moveUser(user.getLogin(), id);
			reply.setDirectResponse(Messenger.createUsersXML(chosen));
			reply.setBroadcastMessage(Messenger.createConnectionSettXML(user.getLogin(), "true", id));
			break;
		case "message":
			String msg = Messenger.createMessageXML(user.getLogin(), request.getAttribute("text"));
			String to = request.getAttribute("to");
			// DOM getAttribute gives an empty string for a missing attribute, so a message without
			// "to" goes to the whole room.
			if (to.isEmpty()) {
				reply.setBroadcastMessage(msg);
			} else if (room.getUser(to) == null) {
				return error(reply, "Usu\u00e1rio n\u00e3o est\u00e1 na sala: " + to);
			} else {
				room.directMsg(msg, to);
			}
			break;
		case "status":
			// Each field changes only when its attribute is present, so a status with just an
			// action keeps the mood and time.
			if (request.hasAttribute("mood")) {
				user.setMood(request.getAttribute("mood"));
			}
			if (request.hasAttribute("action")) {
				user.setAction(request.getAttribute("action"));
			}
			if (request.hasAttribute("time")) {
				user.setTime(request.getAttribute("time"));
			}
			reply.setBroadcastMessage(user.toString());
			break;
		case "logout":
		// The room id is the user's current room, so a user still in the temporary room announces
		// the video id instead.
		case "finish":
			user.setConnection("false");
			String xmlServer = Messenger.createConnectionSettXML(user.getLogin(), "false", room.getId());
			// Shutdown tells the sender to remove the user; the same notice goes to the user, its
			// room and its lobby.
			reply.setShutdown(true);
			reply.setDirectResponse(xmlServer);
			reply.setBroadcastMessage(xmlServer);
			reply.setLobbyMessage(xmlServer);
			break;
		default:
			return error(reply, "Pedido desconhecido: " + tag);
		}
		return reply;
	}

	/**
	 * Joins the lobby of the video, creating it when it is the first viewer.
	 */
	private MessageReply login(MessageReply reply, User user, String login, String video) {
		// A missing attribute reads as an empty string, so an absent login or video is refused
		// just like an empty one.
		if (login.isEmpty() || video.isEmpty()) {
			return error(reply, "Login e v\u00eddeo s\u00e3o obrigat\u00f3rios");
		}
		Lobby lobby = ChatServer.videos.getLobbies().get(video);
		if (lobby == null) {
			lobby = new Lobby(video);
			ChatServer.videos.insertLobby(lobby);
		}
		// Logins are checked within the video's lobby only, so the same login may be in use in
		// another video.
		if (lobby.hasUser(login)) {
			return error(reply, "Login j\u00e1 em uso: " + login);
		}
		// The user is changed only after every check has passed, so a refused login leaves it
		// untouched.
		user.setLogin(login);
		user.setConnection("true");
		user.setLocalHour(new Date());
		user.setLobby(lobby);
		lobby.insertTempUser(user);
		user.setRoom(lobby.getTempRoom());
		reply.setDirectResponse(Messenger.createRoomsXML(lobby));
		reply.setLobbyMessage(Messenger.createConnectionSettXML(login, "true", video));
		return reply;
	}

	/**
	 * Only the direct response is set, so an error reaches the sender alone and changes nothing
	 * else.
	 */
	private MessageReply error(MessageReply reply, String text) {
		reply.setDirectResponse(Messenger.createErrorXML(text));
		return reply;
	}

}
