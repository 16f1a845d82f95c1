/*
 * Network helpers: a connectivity check, a dialog that sends the user to the wireless settings,
 * and a JSON POST. Each static post uses a fresh instance. Its finally block disconnects and
 * clears the connection, so an instance holds a connection only while sendPost runs.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a JSON body to a server address and answers the reply body, or null when the request fails.
 */
public class NetworkRequest {

	/**
	 * Set by sendPost and cleared by cancel.
	 */
	private HttpURLConnection connection;

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service and a missing active network both count as offline.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Tells the user there is no network and offers the network settings. */
	public static void showWifiDialog(final Context context) {
		// The title and message say the network is not connected and ask whether to open the
		// network settings; the negative button only dismisses the dialog.
		new AlertDialog.Builder(context).setTitle("网络未连接").setMessage("当前网络不可用，是否打开网络设置？")
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
					}
				}).setNegativeButton("取消", null).show();
	}

	public static String postRequest(String url, String body) {
		return new NetworkRequest().sendPost(url, body);
	}

	/**
	 * The context is not used; the call is the same as postRequest.
	 */
	public static String requestData(Context context, String url, String body) {
		return postRequest(url, body);
	}

	public String sendPost(String url, String json) {
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			// A null json is sent as an empty body.
			out.write((json == null ? "" : json).getBytes("UTF-8"));
			out.close();
			// An error status makes getInputStream throw, so the answer is null.
			InputStream in = connection.getInputStream();
			String body = ConfigSaver.streamToString(in);
			in.close();
			return body;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			cancel();
		}
	}

	/** Aborts the request under way, if any. */
	public void cancel() {
		// Reads the field and clears it before disconnecting, so a repeated call finds null and
		// does nothing.
		HttpURLConnection c = connection;
		connection = null;
		if (c != null) {
			c.disconnect();
		}
	}
}
