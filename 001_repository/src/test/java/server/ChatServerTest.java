/*
 * Tests the chat server end to end over real sockets with writeUTF/readUTF framing, one frame per
 * message. The server is started once, on its own thread, before any test runs. The login and
 * enter helpers assert the whole handshake, so each test begins with its clients in a known room.
 * Each test then checks which client receives which frame and in what order, often reading a
 * pending notice with next first so that a later ask gets its own reply.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Drives the real server, started as a host starts it, through sockets on port 8888. Each test
 * uses a video of its own, so its lobby holds only its own clients.
 */
public class ChatServerTest {

	/**
	 * One connected client: the socket and the framed streams on top of it.
	 */
	static class Client {
		final Socket socket;
		final DataInputStream in;
		final DataOutputStream out;

		Client() throws IOException {
			socket = new Socket("localhost", 8888);
			// With a three-second read timeout, a missing frame fails the test with a
			// SocketTimeoutException instead of hanging it.
			socket.setSoTimeout(3000);
			in = new DataInputStream(socket.getInputStream());
			out = new DataOutputStream(socket.getOutputStream());
		}

		/**
		 * Sends one frame and returns the first frame that comes back. That is the reply only when
		 * no earlier notice is still queued for this client.
		 */
		String ask(String xml) throws IOException {
			out.writeUTF(xml);
			out.flush();
			return in.readUTF();
		}

		/**
		 * Reads a frame this client did not ask for, such as a room broadcast or a lobby notice.
		 */
		String next() throws IOException {
			return in.readUTF();
		}
	}

	@BeforeClass
	public static void startServer() throws Exception {
		// The server runs on a background thread so the tests can go on to connect to it.
		new Thread(new ChatServerAmadeusLMS()).start();
		// Probes up to 50 times, 100 ms apart, so it waits about five seconds at most; if the port
		// never opens, the tests fail when they connect.
		for (int i = 0; i < 50; i++) {
			try {
				new Socket("localhost", 8888).close();
				return;
			} catch (IOException e) {
				Thread.sleep(100);
			}
		}
	}

	private static Client login(String login, String video) throws IOException {
		Client client = new Client();
		// A login gets the room list first and then its own lobby announcement, which names the
		// video as the room.
		assertTrue(client.ask("<login login='" + login + "' video='" + video + "'/>").startsWith("<rooms>"));
		assertEquals("<connection login='" + login + "' connected='true' room='" + video + "'/>", client.next());
		return client;
	}

	private static Client enter(String login, String video, String room) throws IOException {
		Client client = login(login, video);
		// Joining gets the member list first and then the user's own join broadcast.
		assertTrue(client.ask("<room id='" + room + "'/>").startsWith("<users><user"));
		assertEquals("<connection login='" + login + "' connected='true' room='" + room + "'/>", client.next());
		return client;
	}

	@Test
	public void loginListsRoomsAndTellsTheLobby() throws IOException {
		Client ana = enter("ana", "v-login", "r1");
		Client bob = login("bob", "v-login");
		Client cid = new Client();
		// Only ana's r1 shows, with one user: bob, still in the temporary room, is not listed as a
		// room.
		assertEquals("<rooms><room id='r1' users='1'/></rooms>", cid.ask("<login login='cid' video='v-login'/>"));
		// Both lobby members, bob and cid, get cid's announcement once each.
		assertEquals("<connection login='cid' connected='true' room='v-login'/>", bob.next());
		assertEquals("<connection login='cid' connected='true' room='v-login'/>", cid.next());
		ana.socket.close();
	}

	@Test
	public void roomListsItsMembersAndTellsTheRoom() throws IOException {
		Client ana = enter("ana", "v-room", "r1");
		Client bob = login("bob", "v-room");
		String members = bob.ask("<room id='r1'/>");
		// The expected defaults of a new user: mood 2, an empty action and time 'null'.
		assertTrue(members.contains("<user login='ana' mood='2' action='' time='null'/>"));
		assertTrue(members.contains("<user login='bob' mood='2' action='' time='null'/>"));
		assertEquals("<connection login='bob' connected='true' room='r1'/>", ana.next());
	}

	@Test
	public void messageGoesToTheRoomOrToOneMember() throws IOException {
		Client ana = enter("ana", "v-msg", "r1");
		Client bob = enter("bob", "v-msg", "r1");
		// Reads bob's join notice first, so the next ask gets the message itself.
		ana.next();
		// The entity is decoded on parse and escaped again on output, so the text comes back as
		// sent.
		assertEquals("<message login='ana' text='a &lt; b'/>", ana.ask("<message text='a &lt; b'/>"));
		assertEquals("<message login='ana' text='a &lt; b'/>", bob.next());
		// Written without reading: a private message sends nothing back to the sender, as the
		// following ask confirms.
		bob.out.writeUTF("<message text='only ana' to='ana'/>");
		bob.out.flush();
		assertEquals("<message login='bob' text='only ana'/>", ana.next());
		assertEquals("<message login='bob' text='after'/>", bob.ask("<message text='after'/>"));
	}

	@Test
	public void statusSetsOnlyTheGivenFields() throws IOException {
		Client ana = enter("ana", "v-status", "r1");
		assertEquals("<user login='ana' mood='1' action='play' time='00:01:10'/>",
				ana.ask("<status mood='1' action='play' time='00:01:10'/>"));
		// Only the action changes; the mood and time stay from the previous status.
		assertEquals("<user login='ana' mood='1' action='pause' time='00:01:10'/>", ana.ask("<status action='pause'/>"));
	}

	@Test
	public void logoutTellsRoomAndLobbyAndCloses() throws IOException {
		Client ana = enter("ana", "v-logout", "r1");
		Client bob = enter("bob", "v-logout", "r1");
		Client cid = login("cid", "v-logout");
		// Reads bob's join notice, which is still queued for ana.
		ana.next();
		String gone = "<connection login='bob' connected='false' room='r1'/>";
		assertEquals(gone, bob.ask("<logout/>"));
		// After its own notice, bob's stream ends because the server closed the connection.
		assertEquals(-1, bob.in.read());
		assertEquals(gone, ana.next());
		assertEquals(gone, cid.next());
		// cid never left the temporary room, so its notice names the video as its room.
		assertEquals("<connection login='cid' connected='false' room='v-logout'/>", cid.ask("<finish/>"));
		assertEquals(-1, cid.in.read());
	}

	@Test
	public void droppedClientsAreAnnouncedAndOthersStay() throws IOException {
		Client ana = enter("ana", "v-drop", "r1");
		Client bob = enter("bob", "v-drop", "r1");
		Client cid = login("cid", "v-drop");
		Client dan = login("dan", "v-drop");
		// Reads the notices still queued: dan's login for cid and bob's join for ana.
		cid.next();
		ana.next();
		// A socket closed without logout is still announced to the room and the lobby.
		bob.socket.close();
		assertEquals("<connection login='bob' connected='false' room='r1'/>", ana.next());
		assertEquals("<connection login='bob' connected='false' room='r1'/>", cid.next());
		dan.socket.close();
		assertEquals("<connection login='dan' connected='false' room='v-drop'/>", cid.next());
		// Those left are still served: ana can send, and cid can still join r1 and find ana there.
		assertEquals("<message login='ana' text='still here'/>", ana.ask("<message text='still here'/>"));
		assertTrue(cid.ask("<room id='r1'/>").contains("login='ana'"));
	}

	@Test
	public void badRequestsGetAnErrorAndChangeNothing() throws IOException {
		// A client that has not logged in gets an error even for a well-formed request.
		Client ana = new Client();
		assertTrue(ana.ask("<room id='r1'/>").startsWith("<error text="));
		assertTrue(ana.ask("<login login='' video='v-err'/>").startsWith("<error text="));
		assertTrue(ana.ask("<login login='ana' video=''/>").startsWith("<error text="));
		ana = login("ana", "v-err");
		// A second connection that uses a login already taken in the same video is refused.
		assertTrue(new Client().ask("<login login='ana' video='v-err'/>").startsWith("<error text="));
		assertTrue(ana.ask("<bogus/>").startsWith("<error text="));
		assertTrue(ana.ask("not xml").startsWith("<error text="));
		// ana joins "full" and its join broadcast is read; a second room and a private message to
		// a non-member are then refused.
		ana.ask("<room id='full'/>");
		ana.next();
		assertTrue(ana.ask("<room id='other'/>").startsWith("<error text="));
		assertTrue(ana.ask("<message text='x' to='nobody'/>").startsWith("<error text="));
		// Four more join "full", giving it five members, which the test expects to count as full
		// for the sixth client.
		for (String login : new String[] { "b", "c", "d", "e" }) {
			enter(login, "v-err", "full");
		}
		Client fred = login("fred", "v-err");
		assertTrue(fred.ask("<room id='full'/>").startsWith("<error text="));
		// fred's refused join left him in the temporary room, so he can still pick another room.
		assertTrue(fred.ask("<room id='r2'/>").startsWith("<users>"));
	}

}
