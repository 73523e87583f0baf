// Stand-in for the app's backend server, part of backend.InstaBServer: canvas print orders and
// their payment. A payment is refused unless a test's own call has marked its code paid (markPaid);
// nothing else marks anything paid.
package backend;

import backend.InstaBServer.Refused;
import backend.InstaBServer.User;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CanvasArea implements InstaBServer.Area {

	public static class Order {
		public String orderNo, privateKey, style, layout, shippingCountry;
		public long canvasId, imageId;
		public User user;
		public boolean paid;
	}

	private final InstaBServer server;
	public final List<Order> orders = new ArrayList<Order>();
	private final Set<String> paidCodes = new HashSet<String>();
	/** The price of a canvas print. */
	public float price = 99f;

	public CanvasArea(InstaBServer server) {
		this.server = server;
		server.route("/api/canvas/price", true, call -> {
			Map<String, Object> json = new LinkedHashMap<String, Object>();
			json.put("price", price);
			return json;
		});
		server.route("/api/canvas/create", true, call -> {
			Order order = new Order();
			order.imageId = call.longParam("image");
			if (!server.media.containsKey(order.imageId)) {
				throw new Refused("API_MEDIA_NOT_FOUND", "No such media");
			}
			order.style = call.need("style");
			order.layout = call.need("layout");
			order.shippingCountry = call.need("shippingCountry");
			for (String name : new String[] { "contactName", "contactEmail", "mobileNo", "shippingAddress1",
					"shippingAddress2", "shippingCity", "shippingPostcode", "shippingState" }) {
				call.need(name);
			}
			// The contact and shipping details are kept for the next order form (UserDTO at log-in).
			User user = call.user;
			user.contactName = call.need("contactName");
			user.contactEmail = call.need("contactEmail");
			user.mobileNo = call.need("mobileNo");
			user.shippingAddress1 = call.need("shippingAddress1");
			user.shippingAddress2 = call.need("shippingAddress2");
			user.shippingCity = call.need("shippingCity");
			user.shippingPostcode = call.need("shippingPostcode");
			user.shippingState = call.need("shippingState");
			order.user = user;
			order.canvasId = server.newId();
			order.orderNo = String.format("IB%08d", order.canvasId);
			order.privateKey = UUID.randomUUID().toString();
			orders.add(order);
			Map<String, Object> json = new LinkedHashMap<String, Object>();
			json.put("orderNo", order.orderNo);
			json.put("canvasId", order.canvasId);
			json.put("privateKey", order.privateKey);
			return json;
		});
		server.route("/api/purchase/make", true, call -> {
			String code = call.need("code");
			if (!paidCodes.contains(code)) {
				throw new Refused("API_PURCHASE_NOT_PAID", "No payment for this code");
			}
			// An accepted code pays the caller's latest unpaid order and is used up.
			Order unpaid = null;
			for (Order order : orders) {
				if (order.user == call.user && !order.paid) {
					unpaid = order;
				}
			}
			if (unpaid == null) {
				throw new Refused("API_CANVAS_NOT_FOUND", "No unpaid order");
			}
			paidCodes.remove(code);
			unpaid.paid = true;
			return InstaBServer.status(unpaid.canvasId);
		});
	}

	public void reset() {
		orders.clear();
		paidCodes.clear();
		price = 99f;
	}

	/** Marks a payment code paid; only a test's own call does this. */
	public void markPaid(String code) {
		paidCodes.add(code);
	}
}
