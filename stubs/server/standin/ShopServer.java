// Stand-in for the shop's backend server, which can't be had. It also carries the weather and train
// web services, the SMS-code service and the ad service (see Catalog, Account, Services).
// Data is held in memory, seeded from stubs/seed.json. Every app URL is AppConfig.BASE + "/<field>".
// Run: java -cp <classes>:<classpath with android-all and zxing> standin.ShopServer [port] [seed]
package standin;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopServer {
	public final String base;
	final JSONObject seed;
	final Catalog catalog;
	final Account account;
	final Services services;
	final KeyPair keys;
	final List<JSONObject> crashReports = new ArrayList<>(), feedback = new ArrayList<>();
	final Map<String, byte[]> pictures = new HashMap<>();
	final Map<String, Integer> colors = new HashMap<>();
	int latestCode;
	String latestName;
	private HttpServer http;
	private ExecutorService pool;

	public static ShopServer start(int port) throws IOException {
		return start(port, System.getProperty("standin.seed", "stubs/seed.json"));
	}

	public static ShopServer start(int port, String seedFile) throws IOException {
		ShopServer s;
		try {
			s = new ShopServer("http://127.0.0.1:" + port, new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
		s.pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "shop-server"); t.setDaemon(true); return t; });
		s.http.setExecutor(s.pool);
		s.http.createContext("/", s::exchange);
		s.http.start();
		return s;
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) throws IOException {
		ShopServer s = args.length > 1 ? start(Integer.parseInt(args[0]), args[1]) : start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
		System.out.println("Shop stand-in serving at " + s.base + " (Ctrl-C stops)");
	}

	ShopServer(String base, String seedText) throws Exception {
		this.base = base;
		System.setProperty("java.awt.headless", "true");
		seed = new JSONObject(seedText.replace("{BASE}", base));
		JSONObject app = seed.getJSONObject("app");
		latestCode = app.getInt("versionCode");
		latestName = app.getString("versionName");
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(1024);
		keys = g.generateKeyPair();
		catalog = new Catalog(this);
		account = new Account(this);
		services = new Services(this);
	}

	// ---- test accessors ----
	public String privateKey() { return Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded()); }
	public String publicKey() { return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()); }
	public synchronized List<JSONObject> crashReports() { return new ArrayList<>(crashReports); }
	public synchronized List<JSONObject> feedback() { return new ArrayList<>(feedback); }
	public synchronized void setLatestVersion(int code, String name) { latestCode = code; latestName = name; }
	public synchronized JSONObject phoneState(String phone) throws JSONException { return account.state(phone); }
	public synchronized String smsCode(String phone) { return account.phone(phone).code; }
	public synchronized boolean markShipped(String orderId) throws JSONException { return account.setStatus(orderId, 5); }
	public synchronized boolean markPaid(String orderId) throws JSONException { return account.setStatus(orderId, 1); }
	public synchronized JSONObject order(String orderId) throws JSONException { JSONObject o = account.find(orderId); return o == null ? null : account.orderJson(o); }
	public synchronized void setPrice(long productId, double price) throws JSONException { catalog.setPrice(productId, price); }
	public synchronized JSONObject product(long id) throws JSONException { return catalog.productJson(catalog.prods.get(id)); }
	public synchronized void setAdsOn(String appId, boolean on) { services.adApps.put(appId, on); }
	public synchronized JSONObject adStats(String appId) throws JSONException { return services.stats(appId); }
	public synchronized void addPush(String title, String type, String webUrl, long timeMs) throws JSONException { services.addPush(title, type, webUrl, timeMs); }
	public synchronized JSONObject lastBody(String path) { return lastBodies.get(path); }
	final Map<String, JSONObject> lastBodies = new HashMap<>();

	// ---- HTTP plumbing ----
	static final class Req {
		final String method, path, body;
		final JSONObject q = new JSONObject();

		Req(String method, String path, String query, String body) throws JSONException {
			this.method = method;
			this.path = path;
			this.body = body;
			form(query);
			String b = body.trim();
			if (b.startsWith("{")) {
				try { merge(new JSONObject(b)); } catch (Exception e) { }
			} else if (b.contains("=")) {
				form(b);
				String p = s("p");
				if (p != null && p.startsWith("{")) try { merge(new JSONObject(p)); } catch (Exception e) { }
			}
		}

		private void merge(JSONObject o) throws JSONException { for (String k : o.keySet()) q.put(k, o.get(k)); }

		private void form(String s) throws JSONException {
			if (s == null) return;
			for (String kv : s.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0) q.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
			}
		}

		private static String dec(String s) {
			try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; }
		}

		/** The trimmed value, or null when missing, empty or the text "null". */
		String s(String k) {
			Object o = q.opt(k);
			if (o == null || o == JSONObject.NULL) return null;
			String v = o.toString().trim();
			return v.isEmpty() || v.equals("null") ? null : v;
		}

		long l(String k, long d) { try { return Long.parseLong(s(k)); } catch (Exception e) { return d; } }

		double d(String k, double d) { try { return Double.parseDouble(s(k)); } catch (Exception e) { return d; } }

		/** A JSON array sent as a real array or as its text. */
		JSONArray arr(String k) {
			Object o = q.opt(k);
			if (o instanceof JSONArray) return (JSONArray) o;
			try { return new JSONArray(String.valueOf(o)); } catch (Exception e) { return new JSONArray(); }
		}
	}

	static final class Reply {
		final int code;
		final String type;
		final byte[] body;

		Reply(int code, String type, byte[] body) { this.code = code; this.type = type; this.body = body; }
	}

	static JSONObject obj(Object... kv) throws JSONException {
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
		return o;
	}

	static Reply text(String s) { return new Reply(200, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8)); }
	static Reply json(Object o) { return new Reply(200, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8)); }
	static Reply ok(boolean success) throws JSONException { return json(obj("result", success ? "success" : "fail")); }
	static Reply xml(String s) { return new Reply(200, "text/xml; charset=utf-8", s.getBytes(StandardCharsets.UTF_8)); }
	static Reply html(String title, String body) {
		return new Reply(200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title)
				+ "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
	}
	static Reply notFound() { return new Reply(404, "text/plain", new byte[0]); }
	static String esc(String s) { return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

	private void exchange(HttpExchange ex) throws IOException {
		Reply r;
		try (InputStream in = ex.getRequestBody()) {
			Req q = new Req(ex.getRequestMethod(), ex.getRequestURI().getPath(), ex.getRequestURI().getRawQuery(),
					new String(in.readAllBytes(), StandardCharsets.UTF_8));
			r = route(q);
		} catch (Exception e) {
			e.printStackTrace();
			r = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
		ex.getResponseHeaders().set("Content-Type", r.type);
		ex.sendResponseHeaders(r.code, r.body.length == 0 ? -1 : r.body.length);
		if (r.body.length > 0) ex.getResponseBody().write(r.body);
		ex.close();
	}

	Reply route(Req q) throws Exception {
		String p = q.path.substring(1);
		if (p.startsWith("img/")) return picture(p.substring(4).replaceAll("\\.png$", ""));
		if (p.equals("qrcode.png")) return qrcode();
		// Any path under download/ gets a body of zero bytes whose length is the seeded apkSize,
		// not an installable package as a real download server would send, so only the size and
		// content type can be checked against it.
		if (p.startsWith("download/")) return new Reply(200, "application/vnd.android.package-archive", new byte[seed.getJSONObject("app").getInt("apkSize")]);
		synchronized (this) {
			lastBodies.put(p, q.q);
			Reply r = info(p, q);
			if (r == null) r = catalog.handle(p, q);
			if (r == null) r = account.handle(p, q);
			if (r == null) r = services.handle(p, q);
			return r == null ? notFound() : r;
		}
	}

	String downloadUrl() { return base + "/download/elnodor-" + latestName + ".apk"; }

	/** App, company, key, version and report endpoints. */
	private Reply info(String p, Req q) throws Exception {
		JSONObject app = seed.getJSONObject("app"), co = seed.getJSONObject("company");
		switch (p) {
		case "keyUrl": case "detailUrl":
			return json(new JSONObject(seed.getJSONObject("key").toString()).put("privateKey", privateKey()));
		case "uploadUrl": // its reply is cached by the app and later read as company info
		case "COMPANY_INFO_URL": case "companyInfoUrl":
			return json(new JSONObject().put("name", co.getString("name")).put("description", co.getString("description"))
					.put("descriptionPicUrl", img(co.getString("descriptionPic"))).put("contactUs", co.getString("contactUs"))
					.put("contactUsUrl", img(co.getString("contactUsPic"))));
		case "appDataUrl": case "downloadUrlApi":
			return json(new JSONObject().put("downloadUrl", downloadUrl()));
		case "versionUrl": case "updateCheckUrl": {
			String v = q.s("versionCode") != null ? q.s("versionCode") : q.s("version") != null ? q.s("version") : q.s("appVersion");
			return json(new JSONObject().put("downloadUrl", downloadUrl()).put("newVersion", latestName)
					.put("hasNewVersion", newer(v == null ? "" + app.getInt("versionCode") : v)));
		}
		case "CHECK_UPDATE_URL":
			return json(new JSONObject().put("name", app.getString("name")).put("downloadUrl", downloadUrl())
					.put("qrCodeUrl", base + "/qrcode.png").put("description", app.getString("description"))
					.put("dateCreated", app.getString("dateCreated")));
		case "ERROR_REPORT":
			crashReports.add(q.q);
			return ok(true);
		case "RESULT_CHECK":
			if (q.s("content") == null) return ok(false);
			feedback.add(q.q);
			return ok(true);
		case "USER_AGREEMENT_URL":
			return html(app.getString("name") + " 软件许可及服务协议", "<p>欢迎使用" + esc(app.getString("name"))
					+ "。绑定手机号即表示您同意本协议：我们仅将手机号用于订单联系与账户识别，不会向第三方提供。</p>");
		}
		return null;
	}

	/** Compares the client's version (a versionCode, or a dotted name) with the latest. The base params
	 * carry no version, so a client that sends none is taken to run the seeded release. */
	private boolean newer(String v) {
		if (v.matches("\\d+")) return Integer.parseInt(v) < latestCode;
		String[] a = v.split("\\."), b = latestName.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? Integer.parseInt(a[i].replaceAll("\\D", "0")) : 0, y = i < b.length ? Integer.parseInt(b[i]) : 0;
			if (x != y) return x < y;
		}
		return false;
	}

	// ---- pictures ----
	String img(String name) { return base + "/img/" + name + ".png"; }

	synchronized Reply picture(String name) {
		byte[] b = pictures.get(name);
		if (b == null) {
			BufferedImage im = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
			Integer c = colors.get(name);
			int rgb = c != null ? c : Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f).getRGB();
			for (int y = 0; y < 120; y++) for (int x = 0; x < 120; x++) im.setRGB(x, y, rgb);
			pictures.put(name, b = png(im));
		}
		return new Reply(200, "image/png", b);
	}

	private Reply qrcode() {
		try {
			BitMatrix m = new QRCodeWriter().encode(downloadUrl(), BarcodeFormat.QR_CODE, 240, 240);
			BufferedImage im = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
			for (int y = 0; y < m.getHeight(); y++) for (int x = 0; x < m.getWidth(); x++) im.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
			return new Reply(200, "image/png", png(im));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static byte[] png(BufferedImage im) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(im, "png", out);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
