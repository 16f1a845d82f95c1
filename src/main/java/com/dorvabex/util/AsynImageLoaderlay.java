/*
 * Downloads one image off the UI thread and, back on the UI thread, uses it as the background of
 * the given LinearLayout.
 */
package com.dorvabex.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.LinearLayout;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/*
 * 异步任务，下载图片，图片放在线性布局中
 */

public class AsynImageLoaderlay extends AsyncTask<String, Void, Bitmap> {
	private LinearLayout resultView;
	private String murl;

	public AsynImageLoaderlay(LinearLayout resultView, String url) {
		super();
		this.resultView = resultView;
		this.murl = url;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {

		resultView.setBackgroundDrawable(new BitmapDrawable(bitmap));
		// doInBackground returns null after any download or decode failure, and that case falls
		// back to a black background.
		if (bitmap == null) {

			resultView.setBackgroundColor(Color.BLACK);
		} else {
			resultView.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}

	}

	@Override
	protected Bitmap doInBackground(String... params) {
		Bitmap image = null;
		try {
			// The address comes from the constructor, so any strings passed to execute() are
			// ignored. Every exception here, from a malformed URL to a read error, is printed and
			// leaves image null.
			URL url = new URL(murl);
			URLConnection conn = url.openConnection();
			conn.connect();
			InputStream is = conn.getInputStream();
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return image;
	}

}
