// Stand-in for the app's backend server, part of backend.InstaBServer: baby photos (with the skin
// data they were made with), the feed and its filters, likes, comments, reports, tags, and what an
// administrator makes on the real server: featured collections and the ads, shop products and
// question cards placed in the feed. Those start empty; tests add them through the public methods.
package backend;

import backend.InstaBServer.Call;
import backend.InstaBServer.Comment;
import backend.InstaBServer.Refused;
import backend.InstaBServer.Report;
import backend.InstaBServer.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeedArea implements InstaBServer.Area {

	public static class Photo {
		public long id, imageId, day, createdAt;
		public User user;
		public String story, fbToken, skin, stickers, localStickers;
		public int mood, zodiac, visibility;
		public double weight, height;
		public final Set<Long> likes = new LinkedHashSet<Long>();
		public final List<Comment> comments = new ArrayList<Comment>();
	}

	public static class Featured {
		public long id, bigBanner, smallBanner;
		public int action;
		public String url, caption;
		public List<Long> feeds;
	}

	private static class Row {
		long id;
		int type;
		String name;
		List<Long> featureds;
	}

	private static final Pattern TAG = Pattern.compile("#+([A-Za-z0-9_-]+)");
	private static final Pattern ZODIAC = Pattern.compile("\\s*f\\.photo\\.zodiac\\s*=\\s*(-?\\d+)\\s*");

	private final InstaBServer server;
	public final Map<Long, Photo> photos = new LinkedHashMap<Long, Photo>();
	public final List<Report> reports = new ArrayList<Report>();
	private final Map<Long, Featured> featureds = new LinkedHashMap<Long, Featured>();
	private final List<Row> rows = new ArrayList<Row>();
	private final List<Map<String, Object>> placements = new ArrayList<Map<String, Object>>();
	private final List<Map<String, Object>> shopProducts = new ArrayList<Map<String, Object>>();
	private final List<Long> questionCards = new ArrayList<Long>();

	public FeedArea(InstaBServer server) {
		this.server = server;
		server.mediaOwner("feed", feedId -> photos.containsKey(feedId) ? photos.get(feedId).imageId : 0);
		server.route("/api/photo/create", true, call -> {
			Photo photo = new Photo();
			photo.imageId = call.longParam("imgId");
			if (!server.media.containsKey(photo.imageId)) {
				throw new Refused("API_MEDIA_NOT_FOUND", "No such media");
			}
			photo.day = call.intParam("day", 0);
			photo.zodiac = call.intParam("zodiac", 0);
			photo.mood = call.intParam("mood", 0);
			photo.visibility = call.intParam("visibility", 0);
			photo.weight = number(call, "weight");
			photo.height = number(call, "height");
			photo.story = call.need("story");
			photo.fbToken = call.param("fbToken");
			photo.skin = call.param("skin");
			photo.stickers = call.param("stickers");
			photo.localStickers = call.param("localStickers");
			photo.user = call.user;
			photo.id = server.newId();
			photo.createdAt = server.stamp();
			photos.put(photo.id, photo);
			return InstaBServer.status(photo.id);
		});
		server.route("/api/feed/list", true, call -> {
			String tag = call.param("tags") == null ? null : call.param("tags").replaceAll("^#+", "").toLowerCase();
			long who = call.param("who") == null ? 0 : call.longParam("who");
			boolean friendsOnly = call.intParam("privateOnly", 0) == 1;
			Integer zodiac = null;
			if (call.param("metas") != null && call.param("metas").trim().length() > 0) {
				Matcher m = ZODIAC.matcher(call.param("metas"));
				if (!m.matches()) {
					throw new Refused("API_PARAM_INVALID", "Invalid metas");
				}
				zodiac = Integer.valueOf(m.group(1));
			}
			List<Photo> found = new ArrayList<Photo>();
			for (Photo p : photos.values()) {
				if ((tag == null || tags(p.story).contains(tag)) && (who == 0 || p.user.id == who)
						&& (!friendsOnly || p.user == call.user || server.areFriends(call.user.id, p.user.id))
						&& (zodiac == null || p.zodiac == zodiac)) {
					found.add(p);
				}
			}
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Photo p : InstaBServer.older(found, p -> p.createdAt, call.param("date"), call.intParam("length", 10))) {
				list.add(feed(p, call.user));
			}
			if (tag == null && who == 0 && call.param("date") == null) {
				place(list, call.user);
			}
			return list;
		});
		server.route("/api/feed/read", true, call -> feed(photo(call.longParam("id")), call.user));
		server.route("/api/feed/like", true, call -> {
			Photo photo = photo(call.longParam("id"));
			if (photo.likes.add(call.user.id)) {
				server.notifyUser(photo.user.id, 301, photo.id, call.user, photo.imageId, photo.story);
			}
			return InstaBServer.status(photo.id);
		});
		server.route("/api/feed/dislike", true, call -> {
			Photo photo = photo(call.longParam("id"));
			photo.likes.remove(call.user.id);
			return InstaBServer.status(photo.id);
		});
		server.route("/api/feed/likes", true, call -> server.users(photo(call.longParam("feed")).likes, call));
		server.route("/api/feed/delete", true, call -> {
			Photo photo = photo(call.longParam("id"));
			if (photo.user != call.user) {
				throw new Refused("API_FEED_DELETE_NOT_OWNER", "Not your photo");
			}
			photos.remove(photo.id);
			return InstaBServer.status(photo.id);
		});
		server.route("/api/feed/report", true, call -> {
			Photo photo = photo(call.longParam("id"));
			reports.add(server.report("feed", photo.id, call));
			return InstaBServer.status(photo.id);
		});
		server.route("/api/comment/list", true, call -> InstaBServer.comments(photo(call.longParam("id")).comments, call));
		server.route("/api/comment/create", true, call -> {
			Photo photo = photo(call.longParam("id"));
			Comment comment = server.addComment(photo.comments, call);
			server.notifyUser(photo.user.id, 302, photo.id, call.user, photo.imageId, comment.story);
			return InstaBServer.comment(comment);
		});
		server.route("/api/tag/search", true, call -> {
			String keyword = call.need("keyword").trim().replaceAll("^#+", "").toLowerCase();
			Map<String, Integer> counts = new HashMap<String, Integer>();
			for (Photo p : photos.values()) {
				for (String tag : tags(p.story)) {
					if (tag.contains(keyword)) {
						counts.merge(tag, 1, Integer::sum);
					}
				}
			}
			List<String> found = new ArrayList<String>(counts.keySet());
			found.sort((a, b) -> counts.get(a).equals(counts.get(b)) ? a.compareTo(b) : counts.get(b) - counts.get(a));
			List<Object> list = new ArrayList<Object>();
			for (String tag : InstaBServer.page(found, call.intParam("page", 1), call.intParam("length", 10))) {
				Map<String, Object> json = new LinkedHashMap<String, Object>();
				json.put("tag", tag);
				json.put("pound", counts.get(tag));
				list.add(json);
			}
			return list;
		});
		server.route("/api/featured/all", true, call -> {
			List<Object> list = new ArrayList<Object>();
			for (Row row : rows) {
				Map<String, Object> label = new LinkedHashMap<String, Object>();
				label.put("id", row.id);
				label.put("type", row.type);
				label.put("name", row.name);
				Map<String, Object> json = new LinkedHashMap<String, Object>();
				json.put("id", row.id);
				json.put("label", label);
				List<Object> items = new ArrayList<Object>();
				for (Long id : row.featureds) {
					items.add(featured(featureds.get(id)));
				}
				json.put("featureds", items);
				if (!row.featureds.isEmpty()) {
					Featured first = featureds.get(row.featureds.get(0));
					Map<String, Object> block = new LinkedHashMap<String, Object>();
					block.put("id", first.id);
					block.put("caption", first.caption);
					List<Object> feeds = new ArrayList<Object>();
					for (Long feedId : first.feeds) {
						if (photos.containsKey(feedId)) {
							feeds.add(java.util.Collections.singletonMap("smallID", feedId));
						}
					}
					block.put("feeds", feeds);
					json.put("featured", block);
				}
				list.add(json);
			}
			return list;
		});
		server.route("/api/feed/featured", true, call -> {
			Featured featured = featureds.get(call.longParam("id"));
			if (featured == null) {
				throw new Refused(404, "API_FEATURED_NOT_FOUND", "No such featured");
			}
			List<Photo> found = new ArrayList<Photo>();
			for (Long feedId : featured.feeds) {
				if (photos.containsKey(feedId)) {
					found.add(photos.get(feedId));
				}
			}
			List<Object> list = new ArrayList<Object>();
			for (Photo p : InstaBServer.page(found, call.intParam("page", 1), call.intParam("length", 10))) {
				list.add(feed(p, call.user));
			}
			return list;
		});
		// The page of a shop product placed in the feed, opened in the in-app browser (no session).
		server.route("/shop/product", false, call -> {
			for (Map<String, Object> product : shopProducts) {
				if (product.get("object").equals(call.need("id"))) {
					return "<html><body><h1>" + html(product.get("caption")) + "</h1><p>" + html(product.get("story"))
							+ "</p></body></html>";
				}
			}
			throw new Refused(404, "API_SHOP_PRODUCT_NOT_FOUND", "No such product");
		});
	}

	public void reset() {
		photos.clear();
		reports.clear();
		featureds.clear();
		rows.clear();
		placements.clear();
		shopProducts.clear();
		questionCards.clear();
	}

	//--What an administrator makes; tests call these

	/** A featured collection: action 0 opens its feeds, 1 url in the app, 2 url outside; banners are media ids. */
	public long addFeatured(int action, String url, String caption, long bigBanner, long smallBanner, long... feedIds) {
		Featured featured = new Featured();
		featured.id = server.newId();
		featured.action = action;
		featured.url = url;
		featured.caption = caption;
		featured.bigBanner = bigBanner;
		featured.smallBanner = smallBanner;
		featured.feeds = new ArrayList<Long>();
		for (long feedId : feedIds) {
			featured.feeds.add(feedId);
		}
		featureds.put(featured.id, featured);
		return featured.id;
	}

	/** A row of the featured screen: type 101 big banners, 102 small banners, 103 the feeds of the first collection. */
	public long addFeaturedRow(int labelType, String labelName, long... featuredIds) {
		Row row = new Row();
		row.id = server.newId();
		row.type = labelType;
		row.name = labelName;
		row.featureds = new ArrayList<Long>();
		for (long id : featuredIds) {
			row.featureds.add(id);
		}
		rows.add(row);
		return row.id;
	}

	/** An ad in the feed (adv): display 1001 text, 1002 banner, 1003 product; actionType -1 none, 0 sticker, 1 in-app url, 2 url outside. */
	public long addPlacement(int sequence, int display, int actionType, String action, String object, String caption,
			String story, long imageId) {
		Map<String, Object> json = new LinkedHashMap<String, Object>();
		json.put("id", server.newId());
		json.put("sequence", sequence);
		json.put("display", display);
		json.put("actionType", actionType);
		json.put("action", action);
		json.put("object", object);
		json.put("caption", caption);
		json.put("story", story);
		json.put("image", server.image(imageId));
		json.put("type", 0);
		placements.add(json);
		return (Long) json.get("id");
	}

	/** A shop product in the feed; its button opens /shop/product?id={id}. */
	public long addShopProduct(String caption, String story, String action, long imageId) {
		long id = server.newId();
		Map<String, Object> json = new LinkedHashMap<String, Object>();
		json.put("id", id);
		json.put("caption", caption);
		json.put("story", story);
		json.put("action", action);
		json.put("object", String.valueOf(id));
		json.put("image", server.image(imageId));
		shopProducts.add(json);
		return id;
	}

	/** A question shown as a card in the feed. */
	public void addQuestionCard(long questionId) {
		questionCards.add(questionId);
	}

	//--Helpers

	/** The placements ride on the feeds of the first page of the home feed, the n-th on the n-th feed. */
	private void place(List<Map<String, Object>> list, User viewer) {
		List<Map<String, Object>> questions = new ArrayList<Map<String, Object>>();
		for (Long id : questionCards) {
			Map<String, Object> question = server.area(QuestionArea.class).questionJson(id, viewer);
			if (question != null) {
				questions.add(question);
			}
		}
		for (int i = 0; i < list.size(); i++) {
			if (i < placements.size()) {
				list.get(i).put("adv", placements.get(i));
			}
			if (i < shopProducts.size()) {
				list.get(i).put("product", shopProducts.get(i));
			}
			if (i < questions.size()) {
				list.get(i).put("question", questions.get(i));
			}
		}
	}

	private Photo photo(long id) throws Refused {
		Photo photo = photos.get(id);
		if (photo == null) {
			throw new Refused(404, "API_FEED_NOT_FOUND", "No such photo");
		}
		return photo;
	}

	private Map<String, Object> feed(Photo p, User viewer) {
		Map<String, Object> detail = new LinkedHashMap<String, Object>();
		detail.put("mood", p.mood);
		detail.put("zodiac", p.zodiac);
		detail.put("day", p.day);
		detail.put("weight", p.weight);
		detail.put("height", p.height);
		Map<String, Object> json = new LinkedHashMap<String, Object>();
		json.put("id", p.id);
		json.put("type", 0);
		json.put("story", p.story);
		json.put("image", server.image(p.imageId));
		json.put("photo", detail);
		json.put("likeCount", p.likes.size());
		json.put("isLiked", p.likes.contains(viewer.id));
		json.put("commentCount", p.comments.size());
		json.put("log", InstaBServer.log(p.createdAt, p.user));
		return json;
	}

	private static Map<String, Object> featured(Featured featured) {
		Map<String, Object> json = new LinkedHashMap<String, Object>();
		json.put("id", featured.id);
		json.put("action", featured.action);
		json.put("caption", featured.caption);
		json.put("url", featured.url);
		json.put("bigBanner", featured.bigBanner);
		json.put("smallBanner", featured.smallBanner);
		return json;
	}

	/** The hashtags of a story, lower case, without '#'. */
	static Set<String> tags(String story) {
		Set<String> tags = new TreeSet<String>();
		Matcher m = TAG.matcher(story == null ? "" : story);
		while (m.find()) {
			tags.add(m.group(1).toLowerCase());
		}
		return tags;
	}

	/** weight and height: "3.5", or "3,5" where the phone writes a decimal comma. */
	private static double number(Call call, String name) throws Refused {
		try {
			return Double.parseDouble(call.need(name).trim().replace(',', '.'));
		} catch (NumberFormatException e) {
			throw new Refused("API_PARAM_INVALID", "Invalid parameter " + name);
		}
	}

	private static String html(Object text) {
		return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
