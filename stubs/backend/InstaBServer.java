// Stand-in for the app's backend server (Constants.instaBserver names the maker's server, which
// can't be had): a small HTTP server on loopback that keeps its data in memory and answers the
// routes the client calls, in the JSON shapes its DTOs read. This file holds the transport,
// sessions and the shared data (users, babies, countries, media, friendships, notifications) with
// the account routes; each part of the app adds its routes from a class of its own (see areas).
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public class InstaBServer {

	/** Answers one route. It returns the object to send as JSON, a byte[] sent as it is, or a String of HTML. */
	public interface Route {
		Object handle(Call call) throws Refused;
	}

	/** A part of the server with data of its own, cleared by reset(). */
	public interface Area {
		void reset();
	}

	/** A refused request: 400 (or the given status) with {"code":…,"error":…,"msg":…}. */
	public static class Refused extends Exception {
		final int status;
		final String code;

		public Refused(String code, String message) {
			this(400, code, message);
		}

		public Refused(int status, String code, String message) {
			super(message);
			this.status = status;
			this.code = code;
		}
	}

	public static class Country {
		public final long id;
		public final String code, name, currency;

		Country(long id, String code, String name, String currency) {
			this.id = id;
			this.code = code;
			this.name = name;
			this.currency = currency;
		}
	}

	public static class Baby {
		public long id;
		public String name, dob, gender;
	}

	public static class User {
		public long id;
		public String name, email, password, fbid, role = "User", url = "";
		public long avatar;
		public Baby baby;
		public Country country;
		public String contactName, contactEmail, mobileNo, shippingAddress1, shippingAddress2, shippingCity,
				shippingPostcode, shippingState;
		public String pushToken;
	}

	public static class Notification {
		public long id, toUser, objId, imageId, createdAt;
		public int type;
		public String caption;
		public User sender;
	}

	/** A comment on a photo, an answer or an offer. */
	public static class Comment {
		public long id, createdAt;
		public User user;
		public String story;
	}

	/** A report of a photo, question, answer, product or offer, with the reason the user chose. */
	public static class Report {
		public final String kind;
		public final long id, userId;
		public final String reason;

		Report(String kind, long id, long userId, String reason) {
			this.kind = kind;
			this.id = id;
			this.userId = userId;
			this.reason = reason;
		}
	}

	/** One request, with its query and body parameters, uploaded files and session user. */
	public class Call {
		public final String method, path;
		public final Map<String, String> params = new HashMap<String, String>();
		public final Map<String, byte[]> files = new HashMap<String, byte[]>();
		public User user;
		/** The session cookie the request came with, and one to set in the answer. */
		String session, setCookie;
		/** For a prefix route: the part of the path after the prefix. */
		public String rest;

		Call(String method, String path) {
			this.method = method;
			this.path = path;
		}

		public String param(String name) {
			return params.get(name);
		}

		public String need(String name) throws Refused {
			String value = params.get(name);
			if (value == null) {
				throw new Refused("API_PARAM_MISSING", "Missing parameter " + name);
			}
			return value;
		}

		public long longParam(String name) throws Refused {
			try {
				return Long.parseLong(need(name).trim());
			} catch (NumberFormatException e) {
				throw new Refused("API_PARAM_INVALID", "Invalid parameter " + name);
			}
		}

		public int intParam(String name, int absent) throws Refused {
			if (params.get(name) == null || params.get(name).length() == 0) {
				return absent;
			}
			try {
				return Integer.parseInt(params.get(name).trim());
			} catch (NumberFormatException e) {
				throw new Refused("API_PARAM_INVALID", "Invalid parameter " + name);
			}
		}
	}

	private static class Entry {
		final boolean needsSession;
		final Route route;

		Entry(boolean needsSession, Route route) {
			this.needsSession = needsSession;
			this.route = route;
		}
	}

	private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
	private static final String SERVER_DATE_FORMAT = "yyyy-MM-dd,HH:mm:ss";
	private static final String SERVER_TIME_ZONE = "GMT+8";

	private static final Gson GSON = new Gson();

	private final HttpServer http;
	private final Map<String, Entry> routes = new HashMap<String, Entry>();
	private final Map<String, Entry> prefixRoutes = new LinkedHashMap<String, Entry>();
	private final List<Area> areas = new ArrayList<Area>();
	/** media kind ("user", "feed", …) → the media id of an object id, or 0 */
	private final Map<String, java.util.function.LongUnaryOperator> mediaOwners = new HashMap<String, java.util.function.LongUnaryOperator>();

	public final List<Country> countries = new ArrayList<Country>();
	public final Map<Long, User> users = new LinkedHashMap<Long, User>();
	public final Map<String, Long> sessions = new HashMap<String, Long>();
	public final Map<Long, byte[]> media = new HashMap<Long, byte[]>();
	/** "a:b" when a and b are friends (both orders are stored) */
	public final Set<String> friendships = new HashSet<String>();
	/** "from:to" for a friend request that waits for an answer */
	public final Set<String> friendRequests = new HashSet<String>();
	public final List<Notification> notifications = new ArrayList<Notification>();

	private long lastId;
	private long lastStamp;

	/** Starts a server on a free loopback port. */
	public static InstaBServer start() throws IOException {
		InstaBServer server = new InstaBServer();
		server.http.start();
		return server;
	}

	private InstaBServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.setExecutor(Executors.newCachedThreadPool());
		http.createContext("/", exchange -> {
			try {
				serve(exchange);
			} finally {
				exchange.close();
			}
		});
		installAccountRoutes();
		area(new SocialArea(this));
		area(new FeedArea(this));
		area(new QuestionArea(this));
		area(new MessageArea(this));
		area(new ProductArea(this));
		area(new StickerArea(this));
		area(new CanvasArea(this));
		reset();
	}

	/** The address to give Constants.instaBserver. */
	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** Forgets every user, session, upload and what the parts of the server keep. */
	public synchronized void reset() {
		lastStamp = 0;
		countries.clear();
		countries.add(new Country(1, "MY", "Malaysia", "RM"));
		countries.add(new Country(2, "SG", "Singapore", "SGD"));
		countries.add(new Country(3, "ID", "Indonesia", "IDR"));
		countries.add(new Country(4, "US", "United States", "USD"));
		users.clear();
		sessions.clear();
		media.clear();
		friendships.clear();
		friendRequests.clear();
		notifications.clear();
		for (Area area : areas) {
			area.reset();
		}
	}

	//--Registration of routes and parts

	public void route(String path, boolean needsSession, Route route) {
		routes.put(path, new Entry(needsSession, route));
	}

	public void routePrefix(String prefix, boolean needsSession, Route route) {
		prefixRoutes.put(prefix, new Entry(needsSession, route));
	}

	public void area(Area area) {
		areas.add(area);
	}

	/** The part of the server of that class, for tests that fill what an administrator makes. */
	public <T extends Area> T area(Class<T> type) {
		for (Area area : areas) {
			if (type.isInstance(area)) {
				return type.cast(area);
			}
		}
		return null;
	}

	/** Lets /media/image/{kind}/{size}/{objectId} serve the media an object of that kind shows. */
	public void mediaOwner(String kind, java.util.function.LongUnaryOperator mediaOfObject) {
		mediaOwners.put(kind, mediaOfObject);
	}

	//--Shared helpers for the parts

	public synchronized long newId() {
		return ++lastId;
	}

	/** Creation times one second apart at least, so date cursors tell every item apart. */
	public synchronized long stamp() {
		long now = System.currentTimeMillis() / 1000 * 1000;
		lastStamp = Math.max(now, lastStamp + 1000);
		return lastStamp;
	}

	public static String serverDate(long millis) {
		SimpleDateFormat format = new SimpleDateFormat(SERVER_DATE_FORMAT);
		format.setTimeZone(TimeZone.getTimeZone(SERVER_TIME_ZONE));
		return format.format(millis);
	}

	/** A date cursor sent by the client, or Long.MAX_VALUE when there is none. */
	public static long parseServerDate(String date) throws Refused {
		if (date == null || date.length() == 0) {
			return Long.MAX_VALUE;
		}
		try {
			SimpleDateFormat format = new SimpleDateFormat(SERVER_DATE_FORMAT);
			format.setTimeZone(TimeZone.getTimeZone(SERVER_TIME_ZONE));
			return format.parse(date).getTime();
		} catch (java.text.ParseException e) {
			throw new Refused("API_PARAM_INVALID", "Invalid date " + date);
		}
	}

	public User user(long id) throws Refused {
		User user = users.get(id);
		if (user == null) {
			throw new Refused(404, "API_USER_NOT_FOUND", "No such user");
		}
		return user;
	}

	public long addMedia(byte[] data) {
		long id = newId();
		media.put(id, data);
		return id;
	}

	public boolean areFriends(long a, long b) {
		return friendships.contains(a + ":" + b);
	}

	public int friendCount(long userId) {
		int count = 0;
		for (String pair : friendships) {
			if (pair.startsWith(userId + ":")) {
				count++;
			}
		}
		return count;
	}

	/** Raises a notification for a user, unless the sender is that user. */
	public void notifyUser(long toUser, int type, long objId, User sender, long imageId, String caption) {
		if (sender != null && sender.id == toUser) {
			return;
		}
		Notification n = new Notification();
		n.id = newId();
		n.toUser = toUser;
		n.type = type;
		n.objId = objId;
		n.sender = sender;
		n.imageId = imageId;
		n.caption = caption;
		n.createdAt = stamp();
		notifications.add(n);
	}

	/** createdBy / sender: who made something. */
	public static Map<String, Object> creator(User user) {
		Map<String, Object> json = new LinkedHashMap<String, Object>();
		json.put("id", user.id);
		json.put("name", user.name);
		json.put("role", user.role);
		json.put("url", user.url);
		json.put("sos", false);
		return json;
	}

	/** log: when and by whom. */
	public static Map<String, Object> log(long createdAt, User user) {
		Map<String, Object> json = new LinkedHashMap<String, Object>();
		json.put("createdAt", serverDate(createdAt));
		json.put("createdBy", creator(user));
		return json;
	}

	public static Map<String, Object> status(long id) {
		Map<String, Object> json = new LinkedHashMap<String, Object>();
		json.put("status", "OK");
		json.put("id", id);
		return json;
	}

	public static Map<String, Object> country(Country country) {
		Map<String, Object> json = new LinkedHashMap<String, Object>();
		json.put("id", country.id);
		json.put("code", country.code);
		json.put("name", country.name);
		json.put("currency", country.currency);
		return json;
	}

	public static Map<String, Object> baby(Baby baby) {
		Map<String, Object> json = new LinkedHashMap<String, Object>();
		json.put("id", baby.id);
		json.put("name", baby.name);
		json.put("dob", baby.dob);
		json.put("gender", baby.gender);
		return json;
	}

	/** A user as UserDTO reads it; the friend flags are as the viewer sees them. */
	public Map<String, Object> userJson(User user, User viewer) {
		Map<String, Object> json = creator(user);
		json.put("apiVersion", "1.0.0");
		json.put("apiMinVersion", "1.0.0");
		json.put("friendCount", friendCount(user.id));
		json.put("email", user.email);
		if (user.country != null) {
			json.put("country", country(user.country));
		}
		if (user.baby != null) {
			json.put("baby", baby(user.baby));
		}
		json.put("contactName", user.contactName);
		json.put("contactEmail", user.contactEmail);
		json.put("mobileNo", user.mobileNo);
		json.put("shippingAddress1", user.shippingAddress1);
		json.put("shippingAddress2", user.shippingAddress2);
		json.put("shippingCity", user.shippingCity);
		json.put("shippingPostcode", user.shippingPostcode);
		json.put("shippingState", user.shippingState);
		if (viewer != null) {
			json.put("isFriend", areFriends(viewer.id, user.id));
			json.put("hasRequest", friendRequests.contains(viewer.id + ":" + user.id));
			json.put("hasResponse", friendRequests.contains(user.id + ":" + viewer.id));
		}
		return json;
	}

	/** The caller's report of an object, with its reason param. */
	public Report report(String kind, long id, Call call) throws Refused {
		return new Report(kind, id, call.user.id, call.need("reason"));
	}

	/** image (the ImageDTO variants) of a media id, or null when there is no such media. */
	public Map<String, Object> image(long mediaId) {
		byte[] data = media.get(mediaId);
		if (data == null) {
			return null;
		}
		boolean png = data.length > 1 && (data[0] & 0xff) == 0x89 && data[1] == 'P';
		Map<String, Object> json = new LinkedHashMap<String, Object>();
		json.put("id", mediaId);
		json.put("filename", mediaId + (png ? ".png" : ".jpg"));
		json.put("mimeType", png ? "image/png" : "image/jpeg");
		json.put("filesize", data.length);
		return json;
	}

	public static Map<String, Object> comment(Comment comment) {
		Map<String, Object> json = new LinkedHashMap<String, Object>();
		json.put("id", comment.id);
		json.put("story", comment.story);
		json.put("log", log(comment.createdAt, comment.user));
		return json;
	}

	/** Adds a comment made by the caller, from its story parameter. */
	public Comment addComment(List<Comment> comments, Call call) throws Refused {
		Comment comment = new Comment();
		comment.story = call.need("story").trim();
		if (comment.story.length() == 0) {
			throw new Refused("API_COMMENT_EMPTY", "Empty comment");
		}
		comment.id = newId();
		comment.user = call.user;
		comment.createdAt = stamp();
		comments.add(comment);
		return comment;
	}

	/** The newest comments older than the date param, at most length of them, oldest first. */
	public static List<Object> comments(List<Comment> all, Call call) throws Refused {
		List<Comment> page = older(all, c -> c.createdAt, call.param("date"), call.intParam("length", 10));
		List<Object> list = new ArrayList<Object>();
		for (int i = page.size() - 1; i >= 0; i--) {
			list.add(comment(page.get(i)));
		}
		return list;
	}

	/** A page (page and length params) of users, the last added first, as the viewer sees them. */
	public List<Object> users(java.util.Collection<Long> ids, Call call) throws Refused {
		List<Long> newestFirst = new ArrayList<Long>(ids);
		java.util.Collections.reverse(newestFirst);
		List<Object> list = new ArrayList<Object>();
		for (Long id : page(newestFirst, call.intParam("page", 1), call.intParam("length", 10))) {
			if (users.containsKey(id)) {
				list.add(userJson(users.get(id), call.user));
			}
		}
		return list;
	}

	/** Date-cursor paging: the items strictly older than date, newest first, at most length. */
	public static <T> List<T> older(java.util.Collection<T> items, java.util.function.ToLongFunction<T> createdAt,
			String date, int length) throws Refused {
		long before = parseServerDate(date);
		List<T> list = new ArrayList<T>();
		for (T item : items) {
			if (createdAt.applyAsLong(item) < before) {
				list.add(item);
			}
		}
		list.sort(java.util.Comparator.comparingLong(createdAt).reversed());
		return new ArrayList<T>(list.subList(0, Math.min(Math.max(length, 0), list.size())));
	}

	/** The page of a 1-based page number (0 counts as 1) out of a list. */
	public static <T> List<T> page(List<T> all, int page, int length) {
		int from = Math.max(0, (Math.max(page, 1) - 1) * length);
		return new ArrayList<T>(all.subList(Math.min(from, all.size()), Math.min(from + length, all.size())));
	}

	//--Account routes: log-in, register, profile, baby, countries, media

	private void installAccountRoutes() {
		route("/api/auth/login", false, call -> {
			String email = call.need("email");
			String password = call.need("password");
			for (User user : users.values()) {
				if (email.equalsIgnoreCase(user.email) && password.equals(user.password)) {
					return startSession(call, user);
				}
			}
			throw new Refused("API_AUTH_LOGIN_USER_BAD_CREDENTIALS", "Bad credentials");
		});
		route("/api/auth/fb/login", false, call -> {
			String fbid = call.need("fbid");
			call.need("token");
			for (User user : users.values()) {
				if (fbid.equals(user.fbid)) {
					return startSession(call, user);
				}
			}
			User user = new User();
			user.id = newId();
			user.fbid = fbid;
			user.name = "Facebook " + fbid;
			users.put(user.id, user);
			return startSession(call, user);
		});
		route("/api/auth/logout", true, call -> {
			sessions.remove(call.session);
			return status(call.user.id);
		});
		route("/api/user/register", false, call -> {
			String email = call.need("email").trim();
			String password = call.need("password").trim();
			String name = call.need("name").trim();
			if (!EMAIL.matcher(email).matches()) {
				throw new Refused("API_USER_REGISTER_EMAIL_INVALID", "Invalid email");
			}
			for (User other : users.values()) {
				if (email.equalsIgnoreCase(other.email)) {
					throw new Refused("API_USER_REGISTER_EMAIL_DUPLICATED", "Email already registered");
				}
			}
			if (password.length() == 0 || name.length() == 0) {
				throw new Refused("API_USER_REGISTER_INVALID", "Name and password are required");
			}
			User user = new User();
			user.id = newId();
			user.email = email;
			user.password = password;
			user.name = name;
			if (call.files.containsKey("avatar")) {
				user.avatar = addMedia(call.files.get("avatar"));
			}
			users.put(user.id, user);
			return userJson(user, null);
		});
		route("/api/user/forgotPassword", false, call -> {
			String email = call.need("email").trim();
			if (!EMAIL.matcher(email).matches()) {
				throw new Refused("API_AUTH_LOGIN_USER_BAD_CREDENTIALS", "Invalid email");
			}
			for (User user : users.values()) {
				if (email.equalsIgnoreCase(user.email)) {
					return status(user.id);
				}
			}
			throw new Refused("API_USER_FORGOTPASSWORD_USER_NOT_FOUND", "No account with that email");
		});
		route("/api/user/update", true, call -> {
			User user = call.user;
			Country country = null;
			if (call.param("country") != null) {
				for (Country c : countries) {
					if (c.code.equals(call.param("country"))) {
						country = c;
					}
				}
				if (country == null) {
					throw new Refused("API_USER_UPDATE_COUNTRY_INVALID", "No such country");
				}
			}
			if (call.param("avatar") != null) {
				long avatar = call.longParam("avatar");
				if (!media.containsKey(avatar)) {
					throw new Refused("API_MEDIA_NOT_FOUND", "No such media");
				}
				user.avatar = avatar;
			}
			if (call.param("name") != null && call.param("name").trim().length() > 0) {
				user.name = call.param("name").trim();
			}
			if (country != null) {
				user.country = country;
			}
			return status(user.id);
		});
		route("/api/country/list", false, call -> {
			List<Object> list = new ArrayList<Object>();
			for (Country country : countries) {
				list.add(country(country));
			}
			Map<String, Object> json = new LinkedHashMap<String, Object>();
			json.put("countries", list);
			return json;
		});
		route("/api/baby/create", true, call -> {
			Baby baby = new Baby();
			baby.id = newId();
			readBaby(call, baby);
			call.user.baby = baby;
			return baby(baby);
		});
		route("/api/baby/update", true, call -> {
			Baby baby = call.user.baby;
			if (baby == null || baby.id != call.longParam("id")) {
				throw new Refused(404, "API_BABY_NOT_FOUND", "No such baby");
			}
			readBaby(call, baby);
			return baby(baby);
		});
		route("/media/upload", true, call -> {
			byte[] data = call.files.get("data");
			if (data == null || data.length == 0) {
				throw new Refused("API_MEDIA_UPLOAD_EMPTY", "No file");
			}
			return status(addMedia(data));
		});
		// /media/image/{size}/{mediaId} or /media/image/{kind}/{size}/{objectId}
		mediaOwner("user", userId -> users.containsKey(userId) ? users.get(userId).avatar : 0);
		routePrefix("/media/image/", false, call -> {
			String[] parts = call.rest.split("/");
			long mediaId = 0;
			try {
				if (parts.length == 2) {
					mediaId = Long.parseLong(parts[1]);
				} else if (parts.length == 3 && mediaOwners.containsKey(parts[0])) {
					mediaId = mediaOwners.get(parts[0]).applyAsLong(Long.parseLong(parts[2]));
				}
			} catch (NumberFormatException e) {
				mediaId = 0;
			}
			if (!media.containsKey(mediaId)) {
				throw new Refused(404, "API_MEDIA_NOT_FOUND", "No such image");
			}
			return media.get(mediaId);
		});
	}

	private void readBaby(Call call, Baby baby) throws Refused {
		String gender = call.need("gender");
		if (!gender.equals("M") && !gender.equals("F")) {
			throw new Refused("API_BABY_GENDER_INVALID", "Gender is M or F");
		}
		parseServerDate(call.need("dob"));
		baby.name = call.need("name");
		baby.dob = call.need("dob");
		baby.gender = gender;
	}

	private Object startSession(Call call, User user) {
		String token = UUID.randomUUID().toString();
		sessions.put(token, user.id);
		call.user = user;
		call.setCookie = "JSESSIONID=" + token + "; Path=/";
		return userJson(user, null);
	}

	//--Transport

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Call call = new Call(exchange.getRequestMethod(), path);
		int status = 200;
		byte[] body;
		String contentType = "application/json; charset=utf-8";
		try {
			readParams(exchange, call);
			Entry entry = routes.get(path);
			if (entry == null) {
				for (Map.Entry<String, Entry> prefix : prefixRoutes.entrySet()) {
					if (path.startsWith(prefix.getKey())) {
						entry = prefix.getValue();
						call.rest = path.substring(prefix.getKey().length());
					}
				}
			}
			if (entry == null) {
				throw new Refused(404, "API_NOT_FOUND", "No such route");
			}
			Object result;
			synchronized (this) {
				call.session = sessionCookie(exchange);
				call.user = call.session == null ? null : users.get(sessions.get(call.session));
				if (entry.needsSession && call.user == null) {
					throw new Refused(401, "API_AUTH_REQUIRED", "login required");
				}
				result = entry.route.handle(call);
			}
			if (call.setCookie != null) {
				exchange.getResponseHeaders().add("Set-Cookie", call.setCookie);
			}
			if (result instanceof byte[]) {
				body = (byte[]) result;
				contentType = "application/octet-stream";
			} else if (result instanceof String) {
				body = ((String) result).getBytes(StandardCharsets.UTF_8);
				contentType = "text/html; charset=utf-8";
			} else {
				body = GSON.toJson(result).getBytes(StandardCharsets.UTF_8);
			}
		} catch (Refused refused) {
			status = refused.status;
			Map<String, Object> error = new LinkedHashMap<String, Object>();
			error.put("code", refused.code);
			error.put("error", refused.getMessage());
			error.put("msg", refused.getMessage());
			body = GSON.toJson(error).getBytes(StandardCharsets.UTF_8);
		} catch (RuntimeException e) {
			e.printStackTrace();
			status = 500;
			body = "{\"code\":\"API_SERVER_ERROR\",\"msg\":\"Server error\"}".getBytes(StandardCharsets.UTF_8);
		}
		// One line with no line end: the client reads the first line, to the end of the body.
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private String sessionCookie(HttpExchange exchange) {
		List<String> cookies = exchange.getRequestHeaders().get("Cookie");
		if (cookies == null) {
			return null;
		}
		for (String header : cookies) {
			for (String cookie : header.split(";")) {
				String[] pair = cookie.trim().split("=", 2);
				if (pair.length == 2 && pair[0].equals("JSESSIONID") && sessions.containsKey(pair[1])) {
					return pair[1];
				}
			}
		}
		return null;
	}

	private static void readParams(HttpExchange exchange, Call call) throws IOException {
		readForm(exchange.getRequestURI().getRawQuery(), call.params);
		byte[] body = readAll(exchange.getRequestBody());
		String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
		if (body.length == 0 || contentType == null) {
			return;
		}
		if (contentType.startsWith("multipart/form-data")) {
			readMultipart(body, contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), call);
		} else if (contentType.startsWith("application/x-www-form-urlencoded")) {
			readForm(new String(body, StandardCharsets.UTF_8), call.params);
		}
	}

	private static void readForm(String form, Map<String, String> params) {
		if (form == null || form.length() == 0) {
			return;
		}
		for (String pair : form.split("&")) {
			String[] kv = pair.split("=", 2);
			params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
					kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
	}

	/** multipart/form-data: a part with a filename goes to files, any other to params. */
	private static void readMultipart(byte[] body, String boundary, Call call) {
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int start = indexOf(body, delimiter, 0);
		while (start >= 0) {
			int headersStart = start + delimiter.length + 2;
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
			int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headersStart);
			if (headersEnd < 0 || next < 0) {
				return;
			}
			String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
			byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next);
			String name = headers.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
			if (headers.contains("filename=")) {
				call.files.put(name, content);
			} else {
				call.params.put(name, new String(content, StandardCharsets.UTF_8));
			}
			start = next + 2;
		}
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
