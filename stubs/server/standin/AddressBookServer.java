// Stand-in for the game's address-book server (addressbook.example and dev.addressbook.example,
// port 9000; stubs/hosts maps both to 127.0.0.1). One request a connection: the packet the client
// writes, then the reply, then the server closes. Requests are little-endian: u16 type, then
// version, phone, country and game id as short strings (u8 length counting a trailing zero, the
// bytes, the zero); 1002 adds u8 length and the game info, 1005 the push id as a long string
// (u16 big-endian length). Replies echo the type, 1000 adding the game list as a long string
// (u16 little-endian length) and u8 length plus the game info, 1004 adding the push id; an error
// reply is type -1 and a u16 error code. Members are kept in memory by phone number, each with its
// games, and for each game its info and push id.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.LinkedHashMap;
import java.util.Map;

class AddressBookServer implements Runnable {

	static final int PORT = 9000;
	static final short ERROR = -1;
	static final short ERROR_UNKNOWN_MEMBER = 1;
	static final short ERROR_UNKNOWN_PACKET = 2;

	private static class Game {
		byte[] info = new byte[0];
		String pushId = "";
	}

	/** phone number → game id → game. */
	private final Map<String, Map<String, Game>> mMembers = new LinkedHashMap<String, Map<String, Game>>();
	private final ServerSocket mServerSocket;

	private AddressBookServer(ServerSocket serverSocket) {
		mServerSocket = serverSocket;
	}

	static void listen(InetAddress address) throws IOException {
		Thread thread = new Thread(new AddressBookServer(new ServerSocket(PORT, 50, address)), "AddressBookServer");
		thread.setDaemon(true);
		thread.start();
	}

	public void run() {
		while (true) {
			try {
				final Socket socket = mServerSocket.accept();
				new Thread("AddressBookServer connection") {
					public void run() {
						serve(socket);
					}
				}.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Socket socket) {
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			short type = Short.reverseBytes(in.readShort());
			readString(in); // version
			String phone = readString(in);
			readString(in); // country
			String gameId = readString(in);
			// The whole request is read before the answer, so that closing sends no reset.
			byte[] extra = new byte[type == 1002 ? in.readUnsignedByte() : type == 1005 ? in.readUnsignedShort() : 0];
			in.readFully(extra);
			byte[] reply;
			synchronized (mMembers) {
				reply = answer(type, phone, gameId, extra);
			}
			socket.getOutputStream().write(reply);
		} catch (IOException e) {
			System.err.println("AddressBookServer: " + e);
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
				// closed already
			}
		}
	}

	private byte[] answer(short type, String phone, String gameId, byte[] extra) throws IOException {
		Map<String, Game> games = mMembers.get(phone);
		if (type == 1001) {
			if (games == null) {
				games = new LinkedHashMap<String, Game>();
				mMembers.put(phone, games);
			}
			if (!games.containsKey(gameId)) {
				games.put(gameId, new Game());
			}
			return reply(type, new byte[0]);
		}
		if (type != 1000 && type != 1002 && type != 1004 && type != 1005) {
			return reply(ERROR, shortBytes(ERROR_UNKNOWN_PACKET));
		}
		Game game = games == null ? null : games.get(gameId);
		if (game == null) {
			return reply(ERROR, shortBytes(ERROR_UNKNOWN_MEMBER));
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if (type == 1000) {
			StringBuilder list = new StringBuilder();
			for (String id : games.keySet()) {
				list.append(list.length() == 0 ? "" : ",").append(id);
			}
			body.write(longString(list.toString()));
			body.write(game.info.length);
			body.write(game.info);
		} else if (type == 1002) {
			game.info = extra;
		} else if (type == 1004) {
			body.write(longString(game.pushId));
		} else {
			game.pushId = text(extra);
		}
		return reply(type, body.toByteArray());
	}

	private static String readString(DataInputStream in) throws IOException {
		byte[] bytes = new byte[in.readUnsignedByte()];
		in.readFully(bytes);
		return text(bytes);
	}

	/** The text before the trailing zero. */
	private static String text(byte[] bytes) throws IOException {
		return new String(bytes, 0, Math.max(bytes.length - 1, 0), "US-ASCII");
	}

	private static byte[] longString(String text) throws IOException {
		byte[] bytes = text.getBytes("US-ASCII");
		return ByteBuffer.allocate(bytes.length + 3).order(ByteOrder.LITTLE_ENDIAN)
				.putShort((short) (bytes.length + 1)).put(bytes).array();
	}

	private static byte[] shortBytes(short value) {
		return ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort(value).array();
	}

	private static byte[] reply(short type, byte[] body) {
		return ByteBuffer.allocate(2 + body.length).order(ByteOrder.LITTLE_ENDIAN).putShort(type).put(body).array();
	}
}
