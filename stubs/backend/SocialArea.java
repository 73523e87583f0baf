// Stand-in for the app's backend server, part of backend.InstaBServer: users as others see them,
// password and push token, friend requests and friends, and each user's notifications.
package backend;

import backend.InstaBServer.Notification;
import backend.InstaBServer.Refused;
import backend.InstaBServer.User;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SocialArea implements InstaBServer.Area {

	private final InstaBServer server;

	public SocialArea(InstaBServer server) {
		this.server = server;
		server.route("/api/user/read", true, call -> server.userJson(server.user(call.longParam("id")), call.user));
		server.route("/api/user/search", true, call -> {
			String keyword = call.need("keyword").trim().toLowerCase();
			List<Long> found = new ArrayList<Long>();
			for (User user : server.users.values()) {
				if (user.name != null && user.name.toLowerCase().contains(keyword)) {
					found.add(user.id);
				}
			}
			return server.users(found, call);
		});
		server.route("/api/user/changePassword", true, call -> {
			String newPassword = call.need("newPassword").trim();
			if (call.user.password == null || !call.user.password.equals(call.need("oldPassword"))) {
				throw new Refused("API_USER_CHANGEPASSWORD_PASSWORD_INVALID", "Wrong password");
			}
			if (newPassword.length() == 0) {
				throw new Refused("API_USER_CHANGEPASSWORD_PASSWORD_EMPTY", "Empty password");
			}
			call.user.password = newPassword;
			return InstaBServer.status(call.user.id);
		});
		server.route("/api/user/token", true, call -> {
			call.user.pushToken = call.need("token");
			return InstaBServer.status(call.user.id);
		});
		// /api/friend/{follow|accept|reject|unfollow}/{userId}
		server.routePrefix("/api/friend/", true, call -> {
			String[] parts = call.rest.split("/");
			if (parts.length != 2) {
				throw new Refused(404, "API_NOT_FOUND", "No such route");
			}
			User me = call.user;
			User other;
			try {
				other = server.user(Long.parseLong(parts[1]));
			} catch (NumberFormatException e) {
				throw new Refused("API_PARAM_INVALID", "Invalid user id");
			}
			String mine = me.id + ":" + other.id, theirs = other.id + ":" + me.id;
			if (parts[0].equals("follow")) {
				if (other == me || server.areFriends(me.id, other.id)) {
					throw new Refused("API_FRIEND_FOLLOW_INVALID", "Already friends, or oneself");
				}
				if (server.friendRequests.add(mine)) {
					server.notifyUser(other.id, 201, me.id, me, 0, null);
				}
			} else if (parts[0].equals("accept")) {
				if (server.friendRequests.remove(theirs)) {
					server.friendships.add(mine);
					server.friendships.add(theirs);
					server.notifyUser(other.id, 202, me.id, me, 0, null);
				} else if (!server.areFriends(me.id, other.id)) {
					throw new Refused("API_FRIEND_REQUEST_NOT_FOUND", "No friend request");
				}
			} else if (parts[0].equals("reject")) {
				if (!server.friendRequests.remove(theirs)) {
					throw new Refused("API_FRIEND_REQUEST_NOT_FOUND", "No friend request");
				}
			} else if (parts[0].equals("unfollow")) {
				server.friendships.remove(mine);
				server.friendships.remove(theirs);
				server.friendRequests.remove(mine);
			} else {
				throw new Refused(404, "API_NOT_FOUND", "No such route");
			}
			return InstaBServer.status(other.id);
		});
		server.route("/api/friend/list", true, call -> {
			User user = server.user(call.longParam("user"));
			List<Long> friends = new ArrayList<Long>();
			for (User other : server.users.values()) {
				if (server.areFriends(user.id, other.id)) {
					friends.add(other.id);
				}
			}
			return server.users(friends, call);
		});
		server.route("/api/notification/list", true, call -> {
			int length = call.intParam("length", 50);
			List<Object> list = new ArrayList<Object>();
			for (int i = server.notifications.size() - 1; i >= 0 && list.size() < length; i--) {
				Notification n = server.notifications.get(i);
				if (n.toUser == call.user.id) {
					list.add(notification(n));
				}
			}
			return list;
		});
	}

	public void reset() {
	}

	private static Map<String, Object> notification(Notification n) {
		Map<String, Object> json = new LinkedHashMap<String, Object>();
		json.put("id", n.id);
		json.put("type", n.type);
		json.put("objId", n.objId);
		json.put("caption", n.caption);
		json.put("createdAt", InstaBServer.serverDate(n.createdAt));
		json.put("imageId", n.imageId);
		json.put("sender", InstaBServer.creator(n.sender));
		return json;
	}
}
