// Stand-in for the app's backend server, part of backend.InstaBServer: personal messages, kept in
// rooms between two users.
package backend;

import backend.InstaBServer.Call;
import backend.InstaBServer.Refused;
import backend.InstaBServer.User;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MessageArea implements InstaBServer.Area {

	public static class Message {
		public long id, createdAt;
		public User user;
		public String text;
	}

	public static class Room {
		public long id;
		public User a, b;
		public final List<Message> messages = new ArrayList<Message>();

		User other(User me) {
			return a == me ? b : a;
		}
	}

	private final InstaBServer server;
	public final Map<Long, Room> rooms = new LinkedHashMap<Long, Room>();

	public MessageArea(InstaBServer server) {
		this.server = server;
		server.route("/api/message/create", true, call -> {
			String text = call.need("text");
			if (text.trim().length() == 0) {
				throw new Refused("API_MESSAGE_EMPTY", "Empty message");
			}
			Room room = room(call, true);
			Message message = new Message();
			message.id = server.newId();
			message.user = call.user;
			message.text = text;
			message.createdAt = server.stamp();
			room.messages.add(message);
			server.notifyUser(room.other(call.user).id, 501, room.id, call.user, 0, text);
			Map<String, Object> json = new LinkedHashMap<String, Object>();
			json.put("message", message(message));
			return json;
		});
		server.route("/api/message/list", true, call -> {
			Room room = room(call, false);
			List<Object> list = new ArrayList<Object>();
			if (room != null) {
				for (Message m : InstaBServer.older(room.messages, m -> m.createdAt, call.param("date"),
						call.intParam("length", 10))) {
					list.add(message(m));
				}
			}
			Map<String, Object> json = new LinkedHashMap<String, Object>();
			json.put("messages", list);
			return json;
		});
		server.route("/api/message/room/list", true, call -> {
			List<Room> mine = new ArrayList<Room>();
			for (Room room : rooms.values()) {
				if ((room.a == call.user || room.b == call.user) && !room.messages.isEmpty()) {
					mine.add(room);
				}
			}
			List<Object> list = new ArrayList<Object>();
			for (Room room : InstaBServer.older(mine, r -> last(r).createdAt, call.param("date"), call.intParam("length", 10))) {
				List<Object> users = new ArrayList<Object>();
				users.add(InstaBServer.creator(room.a));
				users.add(InstaBServer.creator(room.b));
				Map<String, Object> json = new LinkedHashMap<String, Object>();
				json.put("id", room.id);
				json.put("story", last(room).text);
				json.put("log", InstaBServer.log(last(room).createdAt, last(room).user));
				json.put("users", users);
				list.add(json);
			}
			Map<String, Object> json = new LinkedHashMap<String, Object>();
			json.put("rooms", list);
			return json;
		});
	}

	public void reset() {
		rooms.clear();
	}

	/** The room of the room param, or the one between the caller and the receiver param (made if asked). */
	private Room room(Call call, boolean make) throws Refused {
		if (call.param("room") != null) {
			Room room = rooms.get(call.longParam("room"));
			if (room == null || (room.a != call.user && room.b != call.user)) {
				throw new Refused(404, "API_ROOM_NOT_FOUND", "No such room");
			}
			return room;
		}
		User receiver = server.user(call.longParam("receiver"));
		if (receiver == call.user) {
			throw new Refused("API_MESSAGE_RECEIVER_INVALID", "No messages to oneself");
		}
		for (Room room : rooms.values()) {
			if ((room.a == call.user && room.b == receiver) || (room.a == receiver && room.b == call.user)) {
				return room;
			}
		}
		if (!make) {
			return null;
		}
		Room room = new Room();
		room.id = server.newId();
		room.a = call.user;
		room.b = receiver;
		rooms.put(room.id, room);
		return room;
	}

	private static Message last(Room room) {
		return room.messages.get(room.messages.size() - 1);
	}

	private static Map<String, Object> message(Message m) {
		Map<String, Object> json = new LinkedHashMap<String, Object>();
		json.put("id", m.id);
		json.put("text", m.text);
		json.put("log", InstaBServer.log(m.createdAt, m.user));
		return json;
	}
}
