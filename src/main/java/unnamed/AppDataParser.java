/*
 * Static helpers shared by screens. The build methods make a fresh request map on each call,
 * starting from buildBaseParams, and mapToJson serialises such a map. The parse methods read reply
 * text into AlipayConfig or a new CompanyInfo, and loadConfigFromAssets reads the bundled
 * data.json. Failure handling differs: parseTaobaoKey throws, while the others return null.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.mall.common.bean.CompanyInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the request parameters and reads the replies shared by many screens.
 */
public class AppDataParser {

	/** The app identity sent with every request: cid and appid. A new map on each call. */
	@SuppressWarnings("rawtypes")
	public static HashMap buildBaseParams() {
		// Built as HashMap<String, String> but returned raw, which is why the two builders below
		// suppress the unchecked warning.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("cid", AppConfig.companyId);
		params.put("appid", AppConfig.appId);
		return params;
	}

	/** The base parameters plus the device description. */
	@SuppressWarnings("unchecked")
	public static HashMap<String, String> buildParamsWithDevice(Context context) {
		HashMap<String, String> params = buildBaseParams();
		params.put("deviceInfo", AppUtils.getDeviceInfo(context));
		return params;
	}

	@SuppressWarnings("unchecked")
	public static HashMap<String, String> buildCategoryParams(String categoryId) {
		HashMap<String, String> params = buildBaseParams();
		// With the default ids, buildCategoryParams("12") gives cid "1", appid "1" and categoryId
		// "12"; HashMap keeps no key order.
		params.put("categoryId", categoryId);
		return params;
	}

	public static String mapToJson(Map<String, ?> params) {
		return new JSONObject(params).toString();
	}

	/** Reads the "categories" array of assets/data.json; null when it can't be read. */
	public static AppConfig.ConfigItem[] loadConfigFromAssets(Context context) {
		try {
			// Any failure, including a missing file, a missing "categories" key or an entry
			// without "id", returns null rather than a partial array.
			JSONObject object = new JSONObject(ConfigSaver.streamToString(context.getAssets().open("data.json")));
			JSONArray array = object.getJSONArray("categories");
			AppConfig.ConfigItem[] items = new AppConfig.ConfigItem[array.length()];
			for (int i = 0; i < items.length; i++) {
				items[i] = new AppConfig.ConfigItem(array.getJSONObject(i).getString("id"));
			}
			return items;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Stores the payment keys of the reply {partner, sellerId, privateKey}. */
	public static void parseTaobaoKey(String json) throws JSONException {
		JSONObject object = new JSONObject(json);
		// The fields are set one by one, so for a reply missing sellerId, partner is already
		// replaced when the exception leaves and privateKey keeps its old value.
		AlipayConfig.partner = object.getString("partner");
		AlipayConfig.sellerId = object.getString("sellerId");
		AlipayConfig.privateKey = object.getString("privateKey");
	}

	/** The "downloadUrl" of the reply, or null. */
	public static String parseDownloadUrl(String json) {
		try {
			// A missing key and unreadable text both end in the catch and give null.
			return new JSONObject(json).getString("downloadUrl");
		} catch (Exception e) {
			return null;
		}
	}

	/** Company info from {name, description, descriptionPicUrl, contactUs, contactUsUrl}; null on empty or bad text. */
	public static CompanyInfo parseCompanyInfo(String json) {
		// Null and "" return null before any parsing; keys absent from the object become ""
		// through optString.
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			JSONObject object = new JSONObject(json);
			CompanyInfo info = new CompanyInfo();
			info.setName(object.optString("name"));
			info.setDescription(object.optString("description"));
			info.setDescriptionPicUrl(object.optString("descriptionPicUrl"));
			info.setContactUs(object.optString("contactUs"));
			info.setContactUsUrl(object.optString("contactUsUrl"));
			return info;
		} catch (JSONException e) {
			return null;
		}
	}
}
