/*
 * Helpers for the ad server over Apache HttpClient: they turn parameter maps into JSON, issue GET
 * and form-encoded POST requests, and read streams into strings. getDataGet and getDataPost each
 * create a fresh client and store it in a field. The request threads call disConnet on the same
 * instance after each request, so that client gets shut down.
 */
package com.dorvabex.util;

import android.text.TextUtils;
import android.util.Log;

import com.dorvabex.Glob;
import com.dorvabex.bean.JsonFormat;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances keep the last POST and the last request's client so disConnet can reach them; the
 * static methods keep no state.
 */
public class ParseUtils {
	private HttpPost hp;
	private DefaultHttpClient client;

	/**
	 * 将hashamp类型的数据变成json形式的数据，用于post请求
	 */
	public static String getJsonParamsFromMap(HashMap<String, String> map) {
		JSONObject jsonobj = new JSONObject();
		Set<String> keySet = map.keySet();
		for (String key : keySet) {
			try {
				jsonobj.put(key, map.get(key));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jsonobj.toString();
	}

	/**
	 * 将hashamp转换为JSON形式的数据，json形式的数据为{key:value}
	 * 
	 * 形式为[json字符串]的值用 jsonobj.accumulate("", value) 加入
	 */
	public static String HashMapToJson(HashMap<String, String> map) {
		// The object is seeded with every entry, so the loop only changes the result for bracketed
		// values. For {"ids":"[1,2]"}, ids stays and the string "[1,2]" is also put under the
		// empty name. A second bracketed value turns that empty-named property into an array of
		// both strings.
		JSONObject jsonobj = new JSONObject(map);
		Set<String> keySet = map.keySet();
		for (String key : keySet) {
			try {
				String value = map.get(key);

				if (value.startsWith("[") && value.endsWith("]")) {
					jsonobj.accumulate("", value);
				} else {
					jsonobj.put(key, map.get(key));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return jsonobj.toString();
	}

	/**
	 * 为向服务器发送数据 给hashmap提供通用的key，这个key是每一个http请求都需要提供的键值对
	 */
	public static HashMap<String, String> getBaseParamsMap() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appid", Glob.APP_ID);

		return params;
	}

	/**
	 * 获取图片名称 获取图片的名称，使用substring截取字符串，截取(最后一个分隔符)之后的字符串
	 */
	public static String getFileName(String url) {
		return url.substring(url.lastIndexOf(File.separator) + 1);
	}

	/**
	 * 从相应的url中获取数据，使用get方法获取
	 * 
	 * @param url
	 *            获取数据的url
	 * @return 从url里返回的数据
	 */
	public String getDataGet(String url) {
		String result = "";
		BufferedReader in = null;
		try {
			URI uri = new URI(url);
			// The client is kept in the field so disConnet can shut it down later; this method
			// doesn't release it itself.
			client = new DefaultHttpClient();
			HttpGet request = new HttpGet();
			request.setURI(uri);
			HttpResponse response = client.execute(request);
			in = new BufferedReader(new InputStreamReader(response.getEntity()
					.getContent()));
			StringBuffer sb = new StringBuffer("");
			String line = "";
			String NL = System.getProperty("line.separator");
			while ((line = in.readLine()) != null) {
				sb.append(line + NL);
			}
			in.close();
			result = sb.toString();
		} catch (Exception e) {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e1) {
				}
			}
			return result;
		} finally {

			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return result;
	}

	/**
	 * 以post方式请求数据
	 */
	public String getDataPost(String uri, String paramValue) {
		String result = null;
		hp = new HttpPost(uri);

		List<NameValuePair> lps = new ArrayList<NameValuePair>();
		lps.add(new BasicNameValuePair("p", paramValue));
		lps.add(new BasicNameValuePair("debug", "true"));
		Log.d("acme : params", hp.getURI() + "?" + "p=" + paramValue);
		try {
			hp.setEntity(new UrlEncodedFormEntity(lps, HTTP.UTF_8));
			client = new DefaultHttpClient();
			client.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 6000);
			client.getParams().setParameter(
					CoreConnectionPNames.SO_TIMEOUT, 6000);
			HttpResponse httpResponse = client.execute(hp);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {

				result = EntityUtils.toString(httpResponse.getEntity());
				if (TextUtils.isEmpty(result)) {
					return "";
				}
				Log.d("acme : result", result);

				JsonFormat jsonFormat = JsonFormat.createByJson(result);
				if (jsonFormat != null && jsonFormat.getErrorCode() != 1) {
					result = jsonFormat.getData();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on every path, including the early returns above, so each call releases its own
			// client's connections.
			client.getConnectionManager().shutdown();
		}

		return result;
	}

	/**
	 * Only getDataPost sets hp; client is the last one made by getDataGet or getDataPost.
	 */
	public void disConnet() {
		if (hp != null && !hp.isAborted()) {
			Log.d("aborted", "aborted");
			hp.abort();
		}
		if (client != null) {
			client.getConnectionManager().shutdown();
		}
	}

	public HttpPost getHp() {
		return hp;
	}

	/**
	 * Sends the same form body as getDataPost, but on a local client with a 3000 ms connect
	 * timeout and no read timeout set. It returns the raw body for status 200 and null otherwise
	 * or on any exception, and never unwraps the JsonFormat envelope.
	 */
	public static String GETDataByPost(String uri, String paramValue) {
		String result = null;
		HttpPost hp = new HttpPost(uri);
		List<NameValuePair> lps = new ArrayList<NameValuePair>();
		lps.add(new BasicNameValuePair("p", paramValue));
		lps.add(new BasicNameValuePair("debug", "true"));
		Log.d("acme : params", hp.getURI() + "?" + "p=" + paramValue);
		HttpClient client = null;
		int statusCode = 0;
		try {
			hp.setEntity(new UrlEncodedFormEntity(lps, HTTP.UTF_8));
			client = new DefaultHttpClient();

			client.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 3000);
			HttpResponse httpResponse = client.execute(hp);
			statusCode = httpResponse.getStatusLine().getStatusCode();
			Log.d("statusCode", statusCode + "");
			if (statusCode == 200) {
				result = EntityUtils.toString(httpResponse.getEntity());
				Log.d("acme : result", result);
			}
		} catch (Exception e) {
			Log.d("statusCode", statusCode + "");
			e.printStackTrace();
			return null;
		} finally {
			client.getConnectionManager().shutdown();
		}

		return result;
	}

	/**
	 * Lines are joined with "\n", so "a\r\nb" becomes "a\nb\n", and a read failure returns "". The
	 * stream and reader are closed in the finally. Because the method is static and synchronized,
	 * concurrent calls run one at a time.
	 */
	public static synchronized String read(InputStream mInputStream) {
		StringBuilder sb = new StringBuilder();
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(mInputStream), 1000);
			String result;

			while ((result = br.readLine()) != null) {
				sb.append(result);
				sb.append("\n");
			}

		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			try {
				if (mInputStream != null) {

					mInputStream.close();
				}
				if (br != null) {
					br.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		return sb.toString();

	}
}
