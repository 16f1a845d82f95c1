/*
 * Both public calls end in send. send re-encodes the url, sets a 15 s connect timeout and a 30 s
 * read timeout, writes a form body only for POST and reads the whole reply as text. Any failure
 * yields null, including an error status, which makes getInputStream throw.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP client of the outside web services (weather, train times): plain GET and form POST.
 */
public class NetworkHelper {

	/**
	 * Created lazily under the class lock by getInstance; it holds no state.
	 */
	private static NetworkHelper instance;

	public static synchronized NetworkHelper getInstance() {
		if (instance == null) {
			instance = new NetworkHelper();
		}
		return instance;
	}

	/** GETs the url (its non-ASCII text is percent-encoded) and answers the body, or null. */
	public String fetch(String url) {
		return send(url, null);
	}

	/** POSTs the params as form fields and answers the body, or null. */
	public String fetchWithParams(String url, Map<String, String> params) {
		// Example: {q="a b", page="2"} becomes q=a+b&page=2, in the map's iteration order; a null
		// value is sent as an empty field.
		StringBuilder form = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
			}
		} catch (Exception e) {
			// An encoding failure or a null map answers null without sending anything.
			return null;
		}
		// An empty map still POSTs, with an empty body.
		return send(url, form.toString());
	}

	private String send(String url, String form) {
		HttpURLConnection connection = null;
		try {
			URL u = new URL(url);
			// The multi-argument URI constructor quotes characters that are illegal in a url, and
			// toASCIIString percent-encodes non-ASCII text; any fragment is dropped.
			URI uri = new URI(u.getProtocol(), u.getAuthority(), u.getPath(), u.getQuery(), null);
			connection = (HttpURLConnection) new URL(uri.toASCIIString()).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			// Without a form the request method stays the default GET.
			if (form != null) {
				connection.setDoOutput(true);
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(form.getBytes("UTF-8"));
				out.close();
			}
			InputStream in = connection.getInputStream();
			String body = ConfigSaver.streamToString(in);
			in.close();
			return body;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Disconnects on every path, success or failure.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
