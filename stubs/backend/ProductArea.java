// Stand-in for the app's backend server, part of backend.InstaBServer: the marketplace of preloved
// items, their likes (the "Followed" filter), offers, offer comments and reports.
package backend;

import backend.InstaBServer.Comment;
import backend.InstaBServer.Country;
import backend.InstaBServer.Refused;
import backend.InstaBServer.Report;
import backend.InstaBServer.User;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProductArea implements InstaBServer.Area {

	public static class Product {
		public long id, imageId, createdAt;
		public User user;
		public String caption, story, fbToken;
		public double price;
		public int fromMonth, toMonth, visibility;
		public Country country;
		public boolean closed;
		public final Set<Long> likes = new LinkedHashSet<Long>();
		public final List<Offer> offers = new ArrayList<Offer>();
	}

	public static class Offer {
		public long id, createdAt;
		public Product product;
		public User user;
		public String story;
		public final List<Comment> comments = new ArrayList<Comment>();
	}

	private static final double MONTH = 30.4375 * 24 * 3600 * 1000;

	private final InstaBServer server;
	public final Map<Long, Product> products = new LinkedHashMap<Long, Product>();
	public final Map<Long, Offer> offers = new LinkedHashMap<Long, Offer>();
	public final List<Report> reports = new ArrayList<Report>();
	/** How many items a user may have open for sale at once (API_PRODUCT_CREATE_PRODUCT_COUNT_MAX). */
	public int maxOpenItems = 10;

	public ProductArea(InstaBServer server) {
		this.server = server;
		server.route("/api/product/create", true, call -> {
			int open = 0;
			for (Product p : products.values()) {
				if (p.user == call.user && !p.closed) {
					open++;
				}
			}
			if (open >= maxOpenItems) {
				throw new Refused("API_PRODUCT_CREATE_PRODUCT_COUNT_MAX",
						"You can have " + maxOpenItems + " items for sale at most. Please close one first.");
			}
			Product p = new Product();
			p.caption = call.need("caption").trim();
			p.story = call.need("story");
			try {
				p.price = Double.parseDouble(call.need("price").trim());
			} catch (NumberFormatException e) {
				throw new Refused("API_PARAM_INVALID", "Invalid price");
			}
			p.fromMonth = call.intParam("fromMonth", 0);
			p.toMonth = call.intParam("toMonth", 0);
			p.visibility = call.intParam("visibility", 0);
			for (Country c : server.countries) {
				if (c.code.equals(call.need("country"))) {
					p.country = c;
				}
			}
			if (p.country == null) {
				throw new Refused("API_PRODUCT_CREATE_COUNTRY_INVALID", "No such country");
			}
			p.imageId = call.param("imgId") == null ? 0 : call.longParam("imgId");
			if (p.imageId != 0 && !server.media.containsKey(p.imageId)) {
				throw new Refused("API_MEDIA_NOT_FOUND", "No such media");
			}
			p.fbToken = call.param("fbToken");
			p.user = call.user;
			p.id = server.newId();
			p.createdAt = server.stamp();
			products.put(p.id, p);
			for (User friend : server.users.values()) {
				if (server.areFriends(p.user.id, friend.id)) {
					server.notifyUser(friend.id, 602, p.id, p.user, p.imageId, p.caption);
				}
			}
			return InstaBServer.status(p.id);
		});
		server.route("/api/product/list", true, call -> {
			boolean followingOnly = "true".equals(call.param("followingOnly"));
			String filter = call.param("filter") == null ? "ALL" : call.param("filter");
			String country = call.param("country");
			if (!filter.equals("ALL") && !filter.equals("NEARBY") && !filter.equals("RELATED")) {
				throw new Refused("API_PARAM_INVALID", "Invalid filter");
			}
			double age = -1;
			if (call.user.baby != null) {
				age = (System.currentTimeMillis() - InstaBServer.parseServerDate(call.user.baby.dob)) / MONTH;
			}
			List<Product> found = new ArrayList<Product>();
			for (Product p : products.values()) {
				if ((!followingOnly || p.likes.contains(call.user.id))
						&& (!filter.equals("NEARBY") || p.country.code.equals(country))
						&& (!filter.equals("RELATED") || (age >= p.fromMonth && age <= p.toMonth))) {
					found.add(p);
				}
			}
			List<Object> list = new ArrayList<Object>();
			for (Product p : InstaBServer.older(found, p -> p.createdAt, call.param("date"), call.intParam("length", 10))) {
				list.add(product(p, call.user));
			}
			Map<String, Object> json = new LinkedHashMap<String, Object>();
			json.put("products", list);
			return json;
		});
		server.route("/api/product/read", true, call -> {
			Map<String, Object> json = new LinkedHashMap<String, Object>();
			json.put("product", product(product(call.longParam("id")), call.user));
			return json;
		});
		server.route("/api/product/like", true, call -> {
			Product p = product(call.longParam("id"));
			p.likes.add(call.user.id);
			return InstaBServer.status(p.id);
		});
		server.route("/api/product/dislike", true, call -> {
			Product p = product(call.longParam("id"));
			p.likes.remove(call.user.id);
			return InstaBServer.status(p.id);
		});
		server.route("/api/product/report", true, call -> {
			Product p = product(call.longParam("id"));
			reports.add(server.report("product", p.id, call));
			return InstaBServer.status(p.id);
		});
		server.route("/api/product/close", true, call -> {
			Product p = product(call.longParam("id"));
			if (p.user != call.user) {
				throw new Refused("API_PRODUCT_CLOSE_NOT_OWNER", "Not your item");
			}
			p.closed = true;
			return InstaBServer.status(p.id);
		});
		server.route("/api/product/likes", true, call -> server.users(product(call.longParam("product")).likes, call));
		server.route("/api/offer/list", true, call -> {
			Product p = product(call.longParam("product"));
			List<Object> list = new ArrayList<Object>();
			for (Offer o : InstaBServer.older(p.offers, o -> o.createdAt, call.param("date"), call.intParam("length", 10))) {
				Map<String, Object> json = new LinkedHashMap<String, Object>();
				json.put("id", o.id);
				json.put("story", o.story);
				json.put("commentCount", o.comments.size());
				json.put("log", InstaBServer.log(o.createdAt, o.user));
				list.add(json);
			}
			Map<String, Object> json = new LinkedHashMap<String, Object>();
			json.put("offers", list);
			return json;
		});
		server.route("/api/offer/create", true, call -> {
			Product p = product(call.longParam("product"));
			if (p.closed) {
				throw new Refused("API_OFFER_PRODUCT_CLOSED", "This item is closed");
			}
			Offer o = new Offer();
			o.story = call.need("story").trim();
			if (o.story.length() == 0) {
				throw new Refused("API_OFFER_EMPTY", "Empty offer");
			}
			o.product = p;
			o.user = call.user;
			o.id = server.newId();
			o.createdAt = server.stamp();
			p.offers.add(o);
			offers.put(o.id, o);
			server.notifyUser(p.user.id, 601, p.id, o.user, p.imageId, o.story);
			for (Long follower : p.likes) {
				if (follower != p.user.id) {
					server.notifyUser(follower, 603, p.id, o.user, p.imageId, o.story);
				}
			}
			return InstaBServer.status(o.id);
		});
		server.route("/api/offer/delete", true, call -> {
			Offer o = offer(call.longParam("id"));
			if (o.user != call.user) {
				throw new Refused("API_OFFER_DELETE_NOT_OWNER", "Not your offer");
			}
			offers.remove(o.id);
			o.product.offers.remove(o);
			return InstaBServer.status(o.id);
		});
		server.route("/api/offer/report", true, call -> {
			Offer o = offer(call.longParam("id"));
			reports.add(server.report("offer", o.id, call));
			return InstaBServer.status(o.id);
		});
		server.route("/api/comment/offer/list", true, call -> {
			Map<String, Object> json = new LinkedHashMap<String, Object>();
			json.put("comments", InstaBServer.comments(offer(call.longParam("id")).comments, call));
			return json;
		});
		server.route("/api/comment/offer/create", true, call -> {
			Offer o = offer(call.longParam("id"));
			Comment comment = server.addComment(o.comments, call);
			server.notifyUser(o.user.id, 604, o.product.id, call.user, o.product.imageId, comment.story);
			return InstaBServer.comment(comment);
		});
	}

	public void reset() {
		products.clear();
		offers.clear();
		reports.clear();
	}

	private Map<String, Object> product(Product p, User viewer) {
		Map<String, Object> json = new LinkedHashMap<String, Object>();
		json.put("id", p.id);
		json.put("caption", p.caption);
		json.put("story", p.story);
		json.put("price", p.price);
		json.put("closed", p.closed);
		json.put("offerCount", p.offers.size());
		json.put("likeCount", p.likes.size());
		json.put("isLiked", p.likes.contains(viewer.id));
		json.put("fromMonth", p.fromMonth);
		json.put("toMonth", p.toMonth);
		json.put("country", InstaBServer.country(p.country));
		json.put("image", server.image(p.imageId));
		json.put("log", InstaBServer.log(p.createdAt, p.user));
		return json;
	}

	private Product product(long id) throws Refused {
		Product p = products.get(id);
		if (p == null) {
			throw new Refused(404, "API_PRODUCT_NOT_FOUND", "No such item");
		}
		return p;
	}

	private Offer offer(long id) throws Refused {
		Offer o = offers.get(id);
		if (o == null) {
			throw new Refused(404, "API_OFFER_NOT_FOUND", "No such offer");
		}
		return o;
	}
}
