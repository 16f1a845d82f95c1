// Stand-in for the shop backend's catalog, which can't be had: category tree with version stamps,
// products with attributes, stock and price per attribute choice, search, adverts and click counts.
package standin;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import standin.ShopServer.Reply;
import standin.ShopServer.Req;
import static standin.ShopServer.*;

class Catalog {
	final ShopServer srv;
	final Map<Long, JSONObject> cats = new LinkedHashMap<>(), prods = new LinkedHashMap<>(), attrs = new LinkedHashMap<>();
	final Map<Long, JSONObject> values = new HashMap<>();
	final List<JSONObject> adverts;
	long advertVersion;

	Catalog(ShopServer s) throws JSONException {
		srv = s;
		for (JSONObject a : list(s.seed.getJSONArray("attributes"))) {
			attrs.put(a.getLong("id"), a);
			for (JSONObject v : list(a.getJSONArray("values"))) {
				values.put(v.getLong("id"), v);
				if (v.has("color")) s.colors.put("v" + v.getLong("id"), Color.decode(v.getString("color")).getRGB());
			}
		}
		for (JSONObject c : list(s.seed.getJSONArray("categories"))) cats.put(c.getLong("id"), c);
		for (JSONObject p : list(s.seed.getJSONArray("products"))) prods.put(p.getLong("id"), p);
		adverts = list(s.seed.getJSONArray("adverts"));
		advertVersion = s.seed.getLong("advertVersion");
	}

	static List<JSONObject> list(JSONArray a) {
		List<JSONObject> l = new ArrayList<>();
		for (int i = 0; a != null && i < a.length(); i++) l.add(a.optJSONObject(i));
		return l;
	}

	static Set<Long> ids(JSONArray a) {
		Set<Long> s = new HashSet<>();
		for (int i = 0; a != null && i < a.length(); i++) s.add(a.optLong(i));
		return s;
	}

	Reply handle(String p, Req q) throws Exception {
		if (p.startsWith("productDetailUrl")) return detailPage(prods.get(q.l("id", num(p.substring(16)))));
		switch (p) {
		case "categoryVersionUrl":
			return cats.containsKey(catId(q)) ? text("" + stamp(catId(q))) : text("");
		case "CATEGORY_UPDATE_URL": // the subcategory list's own version (the app keeps both kinds under the category's id)
			return cats.containsKey(catId(q)) ? text("" + listStamp(catId(q))) : text("");
		case "productListUrl":
			// Asked without paging (ProductListLoadThread) it answers the category's version stamp.
			if (q.s("offset") == null) return cats.containsKey(catId(q)) ? text("" + stamp(catId(q))) : text("");
		case "productPageUrl": case "PRODUCT_URL":
			return json(page(q, catId(q), null, 20));
		case "PRODUCT_SEARCH_URL":
			return json(page(q, catId(q), q.s("keyword"), 10));
		case "SEARCH_URL":
			return json(page(q, catId(q), q.s("query"), 10));
		case "searchUrl":
			return json(page(q, null, q.s("query"), 10));
		case "FORM_SUBMIT": {
			String kw = q.s("keyWord");
			Long cat = catId(q);
			JSONObject r = page(q, cat, kw == null ? "\u0000" : kw, 10); // no keyword finds nothing
			JSONArray cs = new JSONArray();
			for (JSONObject c : cats.values())
				if (kw != null && c.getString("name").toLowerCase().contains(kw.toLowerCase()) && (cat == null || under(c.getLong("id"), cat) && c.getLong("id") != cat)) cs.put(categoryJson(c));
			return json(r.put("productResult", r.remove("result")).put("categoryResult", cs));
		}
		case "CATEGORY_LIST_URL": {
			JSONArray a = new JSONArray();
			for (JSONObject c : children(catId(q))) a.put(categoryJson(c));
			return json(obj("result", a));
		}
		case "CATEGORY": return json(attributeGroups(catId(q)));
		case "productUrl": {
			JSONObject pr = prods.get(q.l("id", -1));
			return pr == null ? text("") : json(productJson(pr));
		}
		case "PRODUCT_ATTR_URL": case "productAttributesUrl": {
			JSONObject pr = prods.get(q.l("productId", -1));
			return pr == null ? text("") : json(obj("data", attributes(pr)));
		}
		case "PRODUCT_STOCK": {
			JSONObject pr = prods.get(q.l("productId", -1));
			if (pr == null) return text("");
			Set<Long> chosen = chosen(q.q, "attrValue");
			int n = stock(pr, chosen);
			return json(obj("stock", stockText(n), "price", price(pr, chosen), "stockTag", stockTag(n)));
		}
		case "advertVersionUrl": return text("" + advertVersion);
		case "advertUrl": {
			JSONArray a = new JSONArray();
			for (JSONObject ad : adverts)
				a.put(obj("id", ad.getLong("id"), "name", ad.getString("name"), "picUrl", srv.img(ad.getString("pic")), "url", ad.optString("url"),
						"productId", ad.optLong("productId"), "categoryid", ad.optLong("categoryid"), "linkType", ad.getInt("linkType")));
			return json(a);
		}
		case "statusUrl": // advert click counts
			return ok(count(q.arr("ads"), adverts));
		case "SUBMIT_CART_URL": case "PRODUCT_ADD_URL": // product click counts
			return ok(count(q.arr("products"), new ArrayList<>(prods.values())));
		}
		return null;
	}

	private static long num(String s) {
		s = s.replaceAll("\\D", "");
		return s.isEmpty() ? -1 : Long.parseLong(s);
	}

	Long catId(Req q) {
		String s = q.s("categoryId") != null ? q.s("categoryId") : q.s("categoryid");
		try { return s == null ? null : Long.valueOf(s); } catch (NumberFormatException e) { return -1L; }
	}

	private boolean count(JSONArray reports, List<JSONObject> items) throws JSONException {
		for (JSONObject r : list(reports))
			for (JSONObject it : items)
				if (r != null && it.getLong("id") == r.optLong("id")) it.put("clickCount", it.optInt("clickCount") + r.optInt("count"));
		return reports.length() > 0;
	}

	/** True when category c is anc or lies below it. */
	boolean under(long c, long anc) {
		for (JSONObject k = cats.get(c); k != null; k = cats.get(k.optLong("parent"))) if (k.optLong("id") == anc) return true;
		return false;
	}

	boolean inCat(JSONObject p, long cat) {
		for (long c : ids(p.optJSONArray("categories"))) if (under(c, cat)) return true;
		return false;
	}

	List<JSONObject> children(Long cat) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject c : cats.values()) if (cat != null && c.optLong("parent") == cat) l.add(c);
		l.sort((a, b) -> Long.compare(b.optLong("sortTop"), a.optLong("sortTop")));
		return l;
	}

	/** A category list's version: the newest change to the category or its subcategories. */
	long listStamp(long cat) {
		long v = 0;
		for (JSONObject c : cats.values()) if (under(c.optLong("id"), cat)) v = Math.max(v, c.optLong("version"));
		return v;
	}

	/** A category's product version: the newest change to it, its subcategories or their products. */
	long stamp(long cat) {
		long v = listStamp(cat);
		for (JSONObject p : prods.values()) if (inCat(p, cat)) v = Math.max(v, p.optLong("lastUpdated"));
		return v;
	}

	/** Name, summary or any category (with ancestors) of the product contains the keyword. */
	boolean matches(JSONObject p, String kw) {
		kw = kw.toLowerCase();
		if (p.optString("name").toLowerCase().contains(kw) || p.optString("summary").toLowerCase().contains(kw)) return true;
		for (long c : ids(p.optJSONArray("categories")))
			for (JSONObject k = cats.get(c); k != null; k = cats.get(k.optLong("parent"))) if (k.optString("name").toLowerCase().contains(kw)) return true;
		return false;
	}

	boolean offers(JSONObject p, long valueId) {
		JSONObject a = p.optJSONObject("attrs");
		if (a != null) for (String k : a.keySet()) if (ids(a.optJSONArray(k)).contains(valueId)) return true;
		return false;
	}

	/** Filters by category, keyword, price range and property<indexNum>=valueId; sorts; pages. */
	JSONObject page(Req q, Long cat, String kw, int defMax) throws JSONException {
		double min = q.d("priceMin", -1), max = q.d("priceMax", -1);
		List<Long> props = new ArrayList<>();
		for (String k : q.q.keySet()) if (k.startsWith("property") && q.l(k, 0) != 0) props.add(q.l(k, 0));
		List<JSONObject> l = new ArrayList<>();
		next: for (JSONObject p : prods.values()) {
			double pr = p.optDouble("price");
			if (cat != null && !inCat(p, cat) || kw != null && !matches(p, kw) || min >= 0 && pr < min || max >= 0 && pr > max) continue;
			for (long v : props) if (!offers(p, v)) continue next;
			l.add(p);
		}
		String sort = q.s("sort") == null ? "sortTop" : q.s("sort");
		boolean asc = "asc".equalsIgnoreCase(q.s("order"));
		l.sort((a, b) -> {
			int c = Double.compare(a.optDouble(sort, 0), b.optDouble(sort, 0));
			return c != 0 ? (asc ? c : -c) : Long.compare(a.optLong("id"), b.optLong("id"));
		});
		int off = (int) Math.max(0, q.l("offset", 0)), n = (int) q.l("max", defMax);
		JSONArray res = new JSONArray();
		for (int i = off; i < l.size() && i < off + n; i++) res.put(productJson(l.get(i)));
		return obj("total", l.size(), "offset", off, "max", n, "result", res);
	}

	JSONObject categoryJson(JSONObject c) throws JSONException {
		return obj("id", c.getLong("id"), "name", c.getString("name"), "summary", c.optString("summary"), "picUrl", srv.img(c.optString("pic")),
				"sortTop", c.optLong("sortTop"), "isLast", children(c.getLong("id")).isEmpty() ? 1 : 0);
	}

	/** The filter groups of the nearest category (self or ancestor) that names some, with the values its products offer. */
	JSONObject attributeGroups(Long cat) throws JSONException {
		JSONArray res = new JSONArray();
		JSONObject c = cat == null ? null : cats.get(cat);
		while (c != null && !c.has("attrs")) c = cats.get(c.optLong("parent"));
		if (c != null) for (long aid : ids(c.getJSONArray("attrs"))) {
			JSONObject a = attrs.get(aid);
			JSONArray vs = new JSONArray();
			for (JSONObject v : list(a.getJSONArray("values"))) {
				boolean used = false;
				for (JSONObject p : prods.values()) used |= inCat(p, cat) && offers(p, v.getLong("id"));
				if (used) vs.put(obj("id", v.getInt("id"), "value", v.getString("text")));
			}
			res.put(obj("id", a.getInt("id"), "name", a.getString("name"), "indexNum", a.getInt("indexNum"), "values", vs));
		}
		return obj("cid", srv.seed.getJSONObject("company").getString("id"), "categoryid", "" + cat, "result", res);
	}

	/** The product's buying attributes in attribute order: [{id,name,values:[{id,text,image}]}]. */
	JSONArray attributes(JSONObject p) throws JSONException {
		JSONArray res = new JSONArray();
		JSONObject own = p.optJSONObject("attrs");
		if (own != null) for (JSONObject a : attrs.values()) {
			JSONArray ov = own.optJSONArray("" + a.getLong("id"));
			if (ov == null) continue;
			JSONArray vs = new JSONArray();
			for (int i = 0; i < ov.length(); i++) {
				JSONObject v = values.get(ov.getLong(i));
				vs.put(obj("id", v.getLong("id"), "text", v.getString("text"), "image", srv.img("v" + v.getLong("id"))));
			}
			res.put(obj("id", a.getLong("id"), "name", a.getString("name"), "values", vs));
		}
		return res;
	}

	JSONObject productJson(JSONObject p) throws JSONException {
		if (p == null) return null;
		JSONObject o = new JSONObject();
		for (String k : new String[] { "id", "name", "price", "originalPrice", "dateCreated", "lastUpdated", "clickCount", "description", "summary", "remark", "sortTop", "isCod", "codArea" })
			o.put(k, p.opt(k));
		JSONArray pics = new JSONArray(), names = p.optJSONArray("pics");
		for (int i = 0; names != null && i < names.length(); i++) pics.put(srv.img(names.getString(i)));
		int n = stock(p, new HashSet<>());
		return o.put("picUrl", pics.opt(0)).put("detailImages", pics).put("detailImage", pics.opt(0)).put("stock", stockText(n)).put("stockTag", stockTag(n))
				.put("shareUrl", srv.base + "/productDetailUrl" + p.getLong("id")).put("attributes", attributes(p));
	}

	/** The attribute value ids sent as <prefix>1Id..<prefix>5Id. */
	static Set<Long> chosen(JSONObject o, String prefix) {
		Set<Long> s = new HashSet<>();
		for (int i = 1; i <= 5; i++) if (o.optLong(prefix + i + "Id", 0) != 0) s.add(o.optLong(prefix + i + "Id", 0));
		return s;
	}

	JSONObject sku(JSONObject p, Set<Long> chosen) {
		for (JSONObject s : list(p.optJSONArray("skus"))) if (ids(s.optJSONArray("v")).equals(chosen)) return s;
		return null;
	}

	/** Stock of one choice; with no choice, of the whole product. */
	int stock(JSONObject p, Set<Long> chosen) {
		if (!p.has("skus")) return p.optInt("stock");
		if (!chosen.isEmpty()) { JSONObject s = sku(p, chosen); return s == null ? 0 : s.optInt("stock"); }
		int n = 0;
		for (JSONObject s : list(p.optJSONArray("skus"))) n += s.optInt("stock");
		return n;
	}

	double price(JSONObject p, Set<Long> chosen) {
		JSONObject s = sku(p, chosen);
		return s != null && s.has("price") ? s.optDouble("price") : p.optDouble("price");
	}

	/** Takes n from stock (from the choice, or from the first skus that have some); false when short. */
	boolean take(JSONObject p, Set<Long> chosen, int n) throws JSONException {
		if (n <= 0 || stock(p, chosen) < n) return false;
		List<JSONObject> from = p.has("skus") ? (chosen.isEmpty() ? list(p.optJSONArray("skus")) : List.of(sku(p, chosen))) : List.of(p);
		for (JSONObject s : from) {
			int t = Math.min(n, s.optInt("stock"));
			s.put("stock", s.optInt("stock") - t);
			n -= t;
		}
		p.put("lastUpdated", System.currentTimeMillis());
		return true;
	}

	static String stockText(int n) { return n >= 100 ? "充足" : "" + n; }

	/** The app's stock marker: "1" while in stock, "0" when not. */
	static String stockTag(int n) { return n == 0 ? "0" : "1"; }

	void setPrice(long id, double price) throws JSONException {
		prods.get(id).put("price", price).put("lastUpdated", System.currentTimeMillis());
	}

	private Reply detailPage(JSONObject p) throws JSONException {
		if (p == null) return notFound();
		StringBuilder b = new StringBuilder("<p>￥" + p.optDouble("price") + "</p>" + p.optString("description"));
		JSONArray names = p.optJSONArray("pics");
		for (int i = 0; names != null && i < names.length(); i++) b.append("<img src=\"").append(srv.img(names.getString(i))).append("\" width=\"100%\">");
		return html(p.getString("name"), b.toString());
	}
}
