/*
 * Sends the phone number to the verification-code endpoint on whatever thread runs it. The base
 * parameters from AppDataParser get a mobileNumber entry and are serialized to JSON for
 * NetworkRequest.postRequest. The response goes to the given handler unchecked, as message 4321.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.mall.common.component.activity.CheckPhoneActivity;

import java.util.HashMap;

public class PhoneCodeSendRunnable implements Runnable {
	
	final CheckPhoneActivity activity;
	final Handler handler;
	
	public PhoneCodeSendRunnable(CheckPhoneActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		HashMap<String, String> params = AppDataParser.buildBaseParams();
		params.put("mobileNumber", CheckPhoneActivity.getPhone(activity));
		String paramString = AppDataParser.mapToJson(params);
		String response = NetworkRequest.postRequest(AppConfig.SEND_CODE_URL, paramString);
		Message message = handler.obtainMessage();
		message.obj = response;
		message.what = 4321;
		message.sendToTarget();
	}
}
