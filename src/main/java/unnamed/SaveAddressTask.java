/*
 * Saves one recipient address for the user's mobile number and reports 2202 when the reply
 * contains "success", else 3202, including when no reply came.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.mall.common.bean.Addressee;

public class SaveAddressTask extends ApiThread {

	private Addressee addressee;
	
	public SaveAddressTask(Context context, Handler handler, Addressee addressee) {
		super(context, handler);
		this.addressee = addressee;
	}

	@Override
	public void run() {
		
		super.run();
		
		params.put("mobileNumber", AppUtils.getMobileNumber(context));
		// city is always sent as an empty string, whatever the addressee holds.
		params.put("city", "");
		// addressee must not be null here; its fields go out under the server's key names, for
		// example getMail as "email" and getPhoneNum as "phone".
		params.put("phone", addressee.getPhoneNum());
		params.put("address", addressee.getAddress());
		params.put("name", addressee.getName());
		params.put("email", addressee.getMail());
		params.put("postcode", addressee.getPostcode());
		
		String result = client.sendPost(AppConfig.SAVE_ADDRESS_URL, AppDataParser.mapToJson(params));
		if (result == null || TextUtils.isEmpty(result)) {
			handler.sendEmptyMessage(3202);
		} else {
			if (result.contains("success")) {
				handler.sendEmptyMessage(2202);
			} else {
				handler.sendEmptyMessage(3202);
			}
		}

		client.cancel();
	}
	
	

}
