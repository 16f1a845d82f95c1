// Stand-in for the shop backend's customer side and its SMS-code (sign-in) service, which can't be
// had: per-phone codes, profile (nickname, avatar, savings), cart, addresses, and orders with their
// payment and shipping state, tracking page and web pay page (which answers unpaid).
package standin;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import standin.ShopServer.Reply;
import standin.ShopServer.Req;
import static standin.ShopServer.*;

class Account {
	static final class Phone {
		String code, nick;
		boolean bound;
		byte[] avatar;
		int avatarVersion;
		final List<JSONObject> cart = new ArrayList<>(), addresses = new ArrayList<>();
	}

	final ShopServer srv;
	final Catalog cat;
	final Map<String, Phone> phones = new HashMap<>();
	final List<JSONObject> orders = new ArrayList<>();
	long nextId = 1000;
	final Random random = new Random();

	Account(ShopServer s) {
		srv = s;
		cat = s.catalog;
	}

	Phone phone(String n) { return phones.computeIfAbsent(n, k -> new Phone()); }

	Reply handle(String p, Req q) throws Exception {
		if (p.startsWith("avatar/")) {
			Phone ph = phones.get(p.substring(7).replaceAll("\\.jpg$", ""));
			return ph == null || ph.avatar == null ? notFound() : new Reply(200, "image/jpeg", ph.avatar);
		}
		String m = q.s("mobileNumber");
		switch (p) {
		case "SEND_CODE_URL": {
			boolean valid = m != null && m.matches("1\\d{10}");
			if (valid) phone(m).code = String.format("%06d", random.nextInt(1000000));
			return json(obj("data", obj("sendStatus", valid ? 0 : 1, "verifyCode", valid ? phone(m).code : null)));
		}
		case "VERIFY_CODE_URL": {
			Phone ph = m == null ? null : phones.get(m);
			String c = q.s("verifyCode") != null ? q.s("verifyCode") : q.s("code");
			boolean good = ph != null && ph.code != null && (c == null || c.equals(ph.code));
			if (good) ph.bound = true;
			return ok(good);
		}
		case "BANNER_URL": return json(srv.seed.getJSONArray("payMethods"));
		case "PAY_URL": return payPage(find(q.s("code")), q.s("paytype"));
		case "expressUrl": return trackingPage(find(q.s("id")));
		case "notify": { // the payment platform's notice of a paid order
			JSONObject o = find(q.s("out_trade_no") != null ? q.s("out_trade_no") : q.s("code"));
			return ok(o != null && "TRADE_SUCCESS".equals(q.s("trade_status")) && setStatus(o.getString("id"), 1));
		}
		case "ORDER_STATUS_URL": {
			JSONObject o = find(q.s("code") != null ? q.s("code") : q.s("id"));
			return o == null ? text("") : json(orderJson(o));
		}
		case "QUERY_ORDER_URL": {
			JSONObject o = find(q.s("orderid"));
			return text(o == null ? "" : srv.base + "/expressUrl?id=" + o.getString("id"));
		}
		case "REMOVE_ENTRY_URL": return ok(orders.remove(find(q.s("id"))));
		case "DELETE_RECORD_URL": { // confirm receipt
			JSONObject o = find(q.s("id"));
			return ok(o != null && o.getInt("status") == 5 && setStatus(o.getString("id"), 10));
		}
		case "SUBMIT_ORDER_URL": return submit(q);
		}
		if (m == null && p.equals("DEFAULT_LIST_URL")) return json(obj("totalFee", 0)); // no phone: an empty profile
		if (m == null) return p.matches("UPDATE_NICKNAME_URL|UPLOAD_ICON_URL|PROFILE_URL|SAVE_ADDRESS_URL|DELETE_ADDRESS_URL|MOBILE_NUMBER|CART_ADD_URL|REMOVE_CART_ITEM_URL|ORDER_LIST_URL") ? text("") : null;
		Phone ph = phone(m);
		switch (p) {
		case "DEFAULT_LIST_URL": { // profile; the nickname is the phone number until one is set
			String icon = ph.avatar == null ? null : srv.base + "/avatar/" + m + ".jpg?v=" + ph.avatarVersion;
			return json(obj("mobileNumber", m, "nickName", ph.nick != null ? ph.nick : m, "iconUrl", icon, "iconBgUrl", icon == null ? null : srv.img("iconbg"), "totalFee", saved(m)));
		}
		case "UPDATE_NICKNAME_URL":
			if (q.s("nickName") != null) ph.nick = q.s("nickName");
			return ok(q.s("nickName") != null);
		case "UPLOAD_ICON_URL":
			try {
				ph.avatar = Base64.getMimeDecoder().decode(q.s("icon"));
				ph.avatarVersion++;
				return ok(ph.avatar.length > 0);
			} catch (Exception e) {
				return ok(false);
			}
		case "PROFILE_URL": return json(new JSONArray(ph.addresses)); // the address list
		case "SAVE_ADDRESS_URL":
			if (q.s("name") == null || q.s("address") == null || q.s("phone") == null) return ok(false);
			ph.addresses.add(obj("id", nextId++, "name", q.s("name"), "address", q.s("address"), "phone", q.s("phone"), "email", q.s("email"),
					"postcode", q.s("postcode"), "city", q.s("city")));
			return ok(true);
		case "DELETE_ADDRESS_URL":
			return ok(remove(ph.addresses, q.s("id")));
		case "MOBILE_NUMBER": { // the cart
			JSONArray a = new JSONArray();
			for (JSONObject line : ph.cart) a.put(cartJson(line));
			return json(a);
		}
		case "CART_ADD_URL": {
			JSONObject pr = cat.prods.get(q.l("productId", -1));
			Set<Long> chosen = Catalog.chosen(q.q, "attr");
			int n = (int) q.l("amount", 1);
			if (pr == null || n <= 0 || pr.has("skus") && !chosen.isEmpty() && cat.sku(pr, chosen) == null) return ok(false);
			JSONObject line = null;
			for (JSONObject l : ph.cart) if (l.getLong("productId") == pr.getLong("id") && Catalog.ids(l.getJSONArray("values")).equals(chosen)) line = l;
			int total = "1".equals(q.s("reset")) || line == null ? n : line.getInt("amount") + n;
			if (total > cat.stock(pr, chosen)) return ok(false);
			if (line == null) ph.cart.add(line = obj("id", nextId++, "productId", pr.getLong("id"), "values", new JSONArray(chosen)));
			line.put("amount", total);
			return ok(true);
		}
		case "REMOVE_CART_ITEM_URL":
			return ok(remove(ph.cart, q.s("id")));
		case "ORDER_LIST_URL": {
			int st = (int) q.l("status", 0), off = (int) Math.max(0, q.l("offset", 0)), max = (int) q.l("max", 10);
			List<JSONObject> l = new ArrayList<>();
			for (int i = orders.size() - 1; i >= 0; i--) {
				JSONObject o = orders.get(i);
				if (m.equals(o.optString("account")) && (st == 0 || o.getInt("status") == st)) l.add(o);
			}
			JSONArray a = new JSONArray();
			for (int i = off; i < l.size() && i < off + max; i++) a.put(orderJson(l.get(i)));
			return json(obj("offset", off, "max", max, "total", l.size(), "result", a));
		}
		}
		return null;
	}

	/** Removes the entry with the given id, or all entries for "all". */
	private static boolean remove(List<JSONObject> l, String id) {
		if ("all".equals(id)) { l.clear(); return true; }
		for (Iterator<JSONObject> it = l.iterator(); it.hasNext();) if (("" + it.next().optLong("id")).equals(id)) { it.remove(); return true; }
		return false;
	}

	JSONObject find(String idOrCode) {
		for (JSONObject o : orders) if (o.optString("id").equals(idOrCode) || o.optString("code").equals(idOrCode)) return o;
		return null;
	}

	/** Creates an order from the submitted products, priced and taken from stock here. */
	private Reply submit(Req q) throws Exception {
		JSONArray items = q.arr("products"), lines = new JSONArray();
		String pay = q.s("payMethod"), acct = q.s("bindMobileNumber") != null ? q.s("bindMobileNumber") : q.s("mobileNumber");
		boolean known = false;
		for (JSONObject pm : Catalog.list(srv.seed.getJSONArray("payMethods"))) known |= pm.getString("code").equals(pay);
		if (!known || acct == null || q.s("contactName") == null || q.s("contactAddress") == null || items.length() == 0) return ok(false);
		for (JSONObject it : Catalog.list(items)) {
			JSONObject pr = cat.prods.get(it.optLong("id"));
			if (pr == null || it.optInt("amount") <= 0 || cat.stock(pr, Catalog.chosen(it, "attrValue")) < it.optInt("amount")) return ok(false);
		}
		double total = 0, orig = 0;
		for (JSONObject it : Catalog.list(items)) {
			JSONObject pr = cat.prods.get(it.optLong("id"));
			Set<Long> chosen = Catalog.chosen(it, "attrValue");
			int n = it.getInt("amount");
			double price = cat.price(pr, chosen);
			cat.take(pr, chosen, n);
			total += price * n;
			orig += pr.optDouble("originalPrice", price) * n;
			lines.put(obj("productId", pr.getLong("id"), "amount", n, "price", price, "values", new JSONArray(chosen)));
		}
		long id = nextId++;
		String code = String.format("%tY%<tm%<td%06d", new Date(), id);
		orders.add(obj("id", "" + id, "account", acct, "contactName", q.s("contactName"), "contactAddress", q.s("contactAddress"),
				"mobileNumber", q.s("mobileNumber"), "payMethod", pay, "status", "cod".equals(pay) ? 1 : 0, "code", code,
				"datecreated", System.currentTimeMillis(), "totalPrice", Math.round(total * 100) / 100.0, "totalOriginalPrice", Math.round(orig * 100) / 100.0, "items", lines));
		return json(obj("orderid", "" + id, "callback", srv.base + "/notify", "code", code));
	}

	boolean setStatus(String orderId, int st) throws JSONException {
		JSONObject o = find(orderId);
		if (o == null) return false;
		o.put("status", st).put("t" + st, System.currentTimeMillis());
		if (st == 5) o.put("express", "顺丰速运").put("expressNumber", "SF" + (7000000000L + o.getLong("id")));
		return true;
	}

	static String label(int st) { return st == 0 ? "等待付款" : st == 1 ? "等待商家发货" : st == 5 ? "已发货" : st == 10 ? "订单已完成" : "未知"; }

	private String payName(String code) throws JSONException {
		for (JSONObject pm : Catalog.list(srv.seed.getJSONArray("payMethods"))) if (pm.getString("code").equals(code)) return pm.getString("name");
		return code;
	}

	JSONObject orderJson(JSONObject o) throws JSONException {
		JSONArray ps = new JSONArray();
		for (JSONObject l : Catalog.list(o.getJSONArray("items"))) {
			Set<Long> chosen = Catalog.ids(l.getJSONArray("values"));
			ps.put(cat.productJson(cat.prods.get(l.getLong("productId"))).put("price", l.getDouble("price")).put("amount", l.getInt("amount")).put("attrs", attrs(chosen)));
		}
		int st = o.getInt("status");
		return obj("id", o.getString("id"), "totalPrice", o.getDouble("totalPrice"), "totalOriginalPrice", o.getDouble("totalOriginalPrice"),
				"contactName", o.optString("contactName"), "contactAddress", o.optString("contactAddress"), "mobileNumber", o.optString("mobileNumber"),
				"postcode", "", "status", st, "statusString", label(st), "code", o.getString("code"), "tradeNo", o.getString("code"),
				"payMethod", o.getString("payMethod"), "payMethodString", payName(o.getString("payMethod")), "codarea", "", "callback", srv.base + "/notify",
				"express", o.opt("express"), "expressNumber", o.opt("expressNumber"), "expressUrl", srv.base + "/expressUrl?id=" + o.getString("id"),
				"datecreated", o.getLong("datecreated"), "products", ps);
	}

	/** [{id: value id, name: attribute name, value: value text}] in attribute order. */
	JSONArray attrs(Set<Long> chosen) throws JSONException {
		JSONArray a = new JSONArray();
		for (JSONObject at : cat.attrs.values())
			for (JSONObject v : Catalog.list(at.getJSONArray("values")))
				if (chosen.contains(v.getLong("id"))) a.put(obj("id", v.getInt("id"), "name", at.getString("name"), "value", v.getString("text")));
		return a;
	}

	JSONObject cartJson(JSONObject line) throws JSONException {
		JSONObject pr = cat.prods.get(line.getLong("productId")), o = new JSONObject();
		Set<Long> chosen = Catalog.ids(line.getJSONArray("values"));
		for (String k : new String[] { "name", "originalPrice", "dateCreated", "lastUpdated", "summary", "sortTop", "isCod", "codArea" }) o.put(k, pr.opt(k));
		return o.put("id", line.getLong("id")).put("productId", pr.getLong("id")).put("price", cat.price(pr, chosen))
				.put("picUrl", srv.img(pr.getJSONArray("pics").getString(0))).put("amount", line.getInt("amount"))
				.put("stock", Catalog.stockText(cat.stock(pr, chosen))).put("attrs", attrs(chosen));
	}

	/** What the customer saved on orders that are paid or cash on delivery. */
	double saved(String m) throws JSONException {
		double s = 0;
		for (JSONObject o : orders) if (m.equals(o.optString("account")) && o.getInt("status") != 0) s += o.getDouble("totalOriginalPrice") - o.getDouble("totalPrice");
		return Math.round(s * 100) / 100.0;
	}

	JSONObject state(String m) throws JSONException {
		Phone ph = phone(m);
		JSONArray cart = new JSONArray(), os = new JSONArray();
		for (JSONObject l : ph.cart) cart.put(cartJson(l));
		for (JSONObject o : orders) if (m.equals(o.optString("account"))) os.put(orderJson(o));
		return obj("code", ph.code, "bound", ph.bound, "nickName", ph.nick, "avatarBytes", ph.avatar == null ? 0 : ph.avatar.length,
				"cart", cart, "addresses", new JSONArray(ph.addresses), "orders", os, "totalFee", saved(m));
	}

	private Reply payPage(JSONObject o, String payType) throws JSONException {
		if (o == null) return html("订单不存在", "<p>没有找到该订单。</p>");
		return html("订单支付", "<p>订单号：" + o.getString("code") + "</p><p>应付金额：￥" + o.getDouble("totalPrice") + "</p><p>支付方式：" + esc(payName(payType))
				+ "</p><p id=\"state\">" + (o.getInt("status") == 0 ? "未支付" : "已支付") + "</p>");
	}

	private Reply trackingPage(JSONObject o) throws JSONException {
		if (o == null) return html("物流信息", "<p>没有找到该订单。</p>");
		StringBuilder b = new StringBuilder("<p>订单号：" + o.getString("code") + "</p>");
		if (o.has("express")) b.append("<p>").append(o.getString("express")).append(" 运单号：").append(o.getString("expressNumber")).append("</p>");
		b.append("<ul><li>").append(String.format("%tF %<tR", o.getLong("datecreated"))).append(" 订单已提交</li>");
		if (o.has("t5")) b.append("<li>").append(String.format("%tF %<tR", o.getLong("t5"))).append(" 商家已发货</li>");
		if (o.has("t10")) b.append("<li>").append(String.format("%tF %<tR", o.getLong("t10"))).append(" 已签收</li>");
		return html("物流信息", b.append("</ul><p>当前状态：").append(label(o.getInt("status"))).append("</p>").toString());
	}
}
