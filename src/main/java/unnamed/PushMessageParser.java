/*
 * Turns the JSON text into a list of PushMessageBean objects in array order.
 */
package unnamed;

import com.mall.common.bean.PushMessageBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the decoded push reply: a JSON array of {"title","type","webUrl","time"} (all text).
 */
public class PushMessageParser {

	/**
	 * Never returns null; messages read before a malformed entry are kept.
	 */
	public static List<PushMessageBean> parsePushMessages(String json) {
		List<PushMessageBean> messages = new ArrayList<PushMessageBean>();
		try {
			// Text that is not a JSON array throws here, and an empty list is returned.
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				// An entry that is not an object throws and ends the loop.
				JSONObject obj = array.getJSONObject(i);
				// optString gives "" for a missing key and gives text for non-string values.
				messages.add(new PushMessageBean(obj.optString("title"), obj.optString("type"),
						obj.optString("webUrl"), obj.optString("time")));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return messages;
	}
}
