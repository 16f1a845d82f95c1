// Stand-in for the outside services the app calls, which can't be had: the weather web service
// (getWeather ArrayOfString XML), the train timetable web service (TimeTable rows), the shop's own
// push server (PushCodec-encoded JSON) and the dorvabex ad service (under /ad).
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import standin.ShopServer.Reply;
import standin.ShopServer.Req;
import static standin.ShopServer.*;

class Services {
	final ShopServer srv;
	final Map<String, Boolean> adApps = new HashMap<>();
	final Map<String, JSONObject> adStats = new HashMap<>();
	final List<JSONObject> pushes = new ArrayList<>();

	Services(ShopServer s) throws JSONException {
		srv = s;
		JSONObject apps = s.seed.getJSONObject("ads").getJSONObject("apps");
		for (String k : apps.keySet()) adApps.put(k, apps.getBoolean(k));
		long now = System.currentTimeMillis();
		for (JSONObject p : Catalog.list(s.seed.getJSONArray("push")))
			addPush(p.getString("title"), p.getString("type"), p.optString("webUrl"), now + p.getLong("inSeconds") * 1000);
	}

	void addPush(String title, String type, String webUrl, long time) throws JSONException {
		pushes.add(obj("title", title, "type", type, "webUrl", webUrl, "time", time));
		pushes.sort((a, b) -> Long.compare(a.optLong("time"), b.optLong("time")));
	}

	JSONObject stats(String app) throws JSONException {
		JSONObject st = adStats.get(app);
		if (st == null) adStats.put(app, st = obj("statusChecks", 0, "listRequests", 0, "views", new JSONObject(), "clicks", new JSONObject()));
		return st;
	}

	private static void inc(JSONObject o, String k) throws JSONException { o.put(k, o.optInt(k) + 1); }

	Reply handle(String p, Req q) throws Exception {
		String app = q.s("appid");
		boolean on = app != null && adApps.getOrDefault(app, false);
		switch (p) {
		case "weatherServiceUrl/getWeather": return weather(q.s("theCityCode"));
		case "baseUrl/getStationAndTimeDataSetByLikeTrainCode": return trains(q.s("TrainCode"), null, null);
		case "baseUrl/getStationAndTimeByStationName": return trains(null, q.s("StartStation"), q.s("ArriveStation"));
		case "PUSH_URL": return push(q.body);
		case "ad/getappstatus":
			inc(stats(app), "statusChecks");
			return text(on ? "1" : "0");
		case "ad/ads": {
			inc(stats(app), "listRequests");
			List<JSONObject> ads = Catalog.list(srv.seed.getJSONObject("ads").getJSONArray("list"));
			JSONArray a = new JSONArray();
			int off = (int) Math.max(0, q.l("offset", 0)), max = (int) q.l("max", 10);
			for (int i = off; on && i < ads.size() && i < off + max; i++) {
				JSONObject ad = ads.get(i);
				a.put(obj("adid", ad.getInt("adid"), "url", ad.getString("url"), "logo", srv.img(ad.getString("logo")), "img", srv.img(ad.getString("img")),
						"title", ad.getString("title"), "description", ad.getString("description"), "type", ad.getInt("type")));
			}
			return json(obj("ads", a));
		}
		case "ad/viewad": case "ad/clickad":
			if (q.s("adid") == null) return text("0");
			inc(stats(app).getJSONObject(p.endsWith("viewad") ? "views" : "clicks"), q.s("adid"));
			return text("1");
		}
		return null;
	}

	/** The getWeather reply: 7 header strings, then per day date+summary, temperature, wind, icon1, icon2. */
	private Reply weather(String city) throws JSONException {
		JSONObject c = city == null ? null : srv.seed.getJSONObject("weather").optJSONObject(city);
		List<String> v = new ArrayList<>();
		if (c == null) v.add("查询结果为空！");
		else {
			JSONArray days = c.getJSONArray("days");
			Calendar cal = Calendar.getInstance();
			v.add(c.getString("province"));
			v.add(city);
			v.add(c.getString("code"));
			v.add(c.getString("code") + ".jpg");
			v.add(String.format("%tF %<tT", cal));
			v.add("今日天气实况：" + days.getJSONArray(0).getString(0) + "；气温：" + days.getJSONArray(0).getString(1));
			// The ultraviolet line is always the fixed text "中等" (medium) here, whatever the city
			// or day, unlike a live weather service, which reports each day's own value.
			v.add("紫外线强度：中等。");
			for (int i = 0; i < days.length(); i++, cal.add(Calendar.DATE, 1)) {
				JSONArray d = days.getJSONArray(i);
				v.add((cal.get(Calendar.MONTH) + 1) + "月" + cal.get(Calendar.DATE) + "日 " + d.getString(0));
				for (int k = 1; k < 5; k++) v.add(d.getString(k));
			}
		}
		StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<ArrayOfString xmlns=\"http://WebXml.com.cn/\">");
		for (String s : v) b.append("<string>").append(esc(s)).append("</string>");
		return xml(b.append("</ArrayOfString>").toString());
	}

	/** Trains whose code contains the given code, or that stop at from and later at to (names contain them). */
	private Reply trains(String code, String from, String to) throws JSONException {
		StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<DataSet xmlns=\"http://WebXml.com.cn/\">");
		for (JSONObject t : Catalog.list(srv.seed.getJSONArray("trains"))) {
			JSONArray st = t.getJSONArray("stops");
			int i = 0, j = st.length() - 1;
			if (code != null) {
				if (!t.getString("code").toUpperCase().contains(code.toUpperCase())) continue;
			} else {
				i = stop(st, from, 0);
				j = i < 0 ? -1 : stop(st, to, i + 1);
				if (j < 0) continue;
			}
			JSONArray a = st.getJSONArray(i), z = st.getJSONArray(j);
			// minutes since the departure, a day added each time the clock goes back
			int start = min(a.getString(2)), abs = start;
			for (int k = i + 1; k <= j; k++)
				for (int f = 1; f <= (k < j ? 2 : 1); f++) {
					String s = st.getJSONArray(k).getString(f);
					if (s.isEmpty()) continue;
					int m = min(s);
					while (m < abs) m += 1440;
					abs = m;
				}
			String[][] row = { { "TrainCode", t.getString("code") }, { "FirstStation", st.getJSONArray(0).getString(0) },
					{ "LastStation", st.getJSONArray(st.length() - 1).getString(0) }, { "StartStation", a.getString(0) }, { "StartTime", a.getString(2) },
					{ "ArriveStation", z.getString(0) }, { "ArriveTime", z.getString(1) }, { "KM", "" + (z.getInt(3) - a.getInt(3)) },
					{ "UseDate", String.format("%02d:%02d", (abs - start) / 60, (abs - start) % 60) } };
			b.append("<TimeTable>");
			for (String[] f : row) b.append('<').append(f[0]).append('>').append(esc(f[1])).append("</").append(f[0]).append('>');
			b.append("</TimeTable>");
		}
		return xml(b.append("</DataSet>").toString());
	}

	private static int stop(JSONArray st, String name, int from) throws JSONException {
		for (int k = from; name != null && k < st.length(); k++) if (st.getJSONArray(k).getString(0).contains(name)) return k;
		return -1;
	}

	private static int min(String hhmm) { return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3)); }

	/** Messages due after the request's time, up to max: a JSON array encoded as the request was (Base64 of UTF-8). */
	private Reply push(String body) throws JSONException {
		JSONObject req;
		try {
			req = new JSONObject(new String(Base64.getMimeDecoder().decode(body.trim()), StandardCharsets.UTF_8));
		} catch (Exception e) {
			return text("");
		}
		long after = req.optLong("time"), now = System.currentTimeMillis();
		JSONArray a = new JSONArray();
		for (JSONObject m : pushes)
			if (m.getLong("time") > after && m.getLong("time") <= now && a.length() < req.optInt("max", 3))
				a.put(obj("title", m.getString("title"), "type", m.getString("type"), "webUrl", m.optString("webUrl"), "time", String.format("%tF %<tT", m.getLong("time"))));
		return text(Base64.getEncoder().encodeToString(a.toString().getBytes(StandardCharsets.UTF_8)));
	}
}
