/*
 * Stateless conversion between raw bytes and Base64 text, in both directions.
 */
package unnamed;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Transport encoding of the push exchange: the request bytes travel as Base64 text, and the reply
 * is Base64 text of UTF-8 JSON.
 */
public class PushCodec {

	public String encode(byte[] data) throws UnsupportedEncodingException {
		// NO_WRAP keeps the result on one line; Base64 output is ASCII only.
		return new String(Base64.encode(data, Base64.NO_WRAP), "US-ASCII");
	}

	/**
	 * Returns null when the text is not valid Base64.
	 */
	public String decode(String data) {
		try {
			// DEFAULT also accepts line breaks; bad input makes Base64.decode throw
			// IllegalArgumentException, which is caught below.
			return new String(Base64.decode(data, Base64.DEFAULT), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
