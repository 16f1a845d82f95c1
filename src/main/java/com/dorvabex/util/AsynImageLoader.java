/*
 * Downloads one picture on a background thread and shows it in the ImageView given to the
 * constructor. doInBackground opens the stored address and decodes the stream; onPostExecute runs
 * on the UI thread, so only it touches the view.
 */
package com.dorvabex.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/*
 * 异步任务，下载图片，图片放在ImageView中
 */

public class AsynImageLoader extends AsyncTask<String, Void, Bitmap> {
	private ImageView resultView;
	private String murl;

	public AsynImageLoader(ImageView resultView, String url) {
		super();
		this.resultView = resultView;
		this.murl = url;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		resultView.setImageBitmap(bitmap);
	}

	/**
	 * The URL comes from the constructor. Any exception returns null, which clears the image.
	 */
	@Override
	protected Bitmap doInBackground(String... params) {
		Bitmap image = null;
		try {
			URLConnection conn = new URL(murl).openConnection();
			conn.connect();
			InputStream is = conn.getInputStream();
			// decodeStream returns null when the bytes are not a picture, which also ends with a
			// null bitmap.
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return image;
	}

}
