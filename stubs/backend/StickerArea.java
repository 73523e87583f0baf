// Stand-in for the app's backend server, part of backend.InstaBServer: the sticker catalogue and
// the purchases the client reports. On the real server an administrator makes the catalogue; here
// it starts empty and tests add packs through addPack. The client asks without a session, and
// licenses packs itself through Google Play billing, so the server only keeps what it is told.
package backend;

import backend.InstaBServer.Refused;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StickerArea implements InstaBServer.Area {

	private final InstaBServer server;
	/** A pack as the client reads it (StickerBean): every key present, ids as strings. */
	private final Map<Long, Map<String, Object>> packs = new LinkedHashMap<Long, Map<String, Object>>();
	/** "packId:userId" for every purchase reported (pack -1 unlocks all in-house packs; user 0 when unknown) */
	public final List<String> purchases = new ArrayList<String>();

	public StickerArea(InstaBServer server) {
		this.server = server;
		server.route("/api/sticker/list", false, call -> {
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> pack : packs.values()) {
				if (call.param("type") == null || pack.get("type").equals(call.intParam("type", 0))) {
					found.add(pack);
				}
			}
			return InstaBServer.page(found, call.intParam("page", 1), call.intParam("length", 10));
		});
		server.route("/api/sticker/all", false, call -> {
			List<Object> refs = new ArrayList<Object>();
			for (Map<String, Object> pack : packs.values()) {
				refs.add(pack.get("ref"));
			}
			Map<String, Object> json = new LinkedHashMap<String, Object>();
			json.put("stickers", refs);
			return json;
		});
		server.route("/api/sticker/purchase", false, call -> {
			long id = call.longParam("id");
			if (id != -1 && !packs.containsKey(id)) {
				throw new Refused(404, "API_STICKER_NOT_FOUND", "No such sticker pack");
			}
			purchases.add(id + ":" + (call.user == null ? 0 : call.user.id));
			return InstaBServer.status(id);
		});
	}

	public void reset() {
		packs.clear();
		purchases.clear();
	}

	/**
	 * Adds a pack to the catalogue: type 1 designer, 0 in-house, -1 the "unlock all" entry (ref
	 * com.instab.sticker.inhouse.all); price "0.00" is a free download; cover, logo, samples (two at
	 * least) and items are media ids.
	 */
	public long addPack(int type, String ref, String name, String price, String story, String copyright, long cover,
			long logo, long[] samples, long[] items) {
		long id = server.newId();
		Map<String, Object> pack = new LinkedHashMap<String, Object>();
		pack.put("id", String.valueOf(id));
		pack.put("ref", ref);
		pack.put("name", name);
		pack.put("price", price);
		pack.put("story", story);
		pack.put("copyright", copyright);
		pack.put("type", type);
		pack.put("cover", idObject(cover));
		pack.put("logo", idObject(logo));
		pack.put("samples", idObjects(samples));
		pack.put("items", idObjects(items));
		packs.put(id, pack);
		return id;
	}

	private static Map<String, Object> idObject(long mediaId) {
		Map<String, Object> json = new LinkedHashMap<String, Object>();
		json.put("id", String.valueOf(mediaId));
		return json;
	}

	private static List<Object> idObjects(long[] mediaIds) {
		List<Object> list = new ArrayList<Object>();
		for (long mediaId : mediaIds) {
			list.add(idObject(mediaId));
		}
		return list;
	}
}
