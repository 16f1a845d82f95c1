/*
 * Sends the device's mobile number, read through AppUtils, to the server on a worker thread. It
 * reports code 2207 with the reply body, or 3207 when the reply is empty or null.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

public class MobileBindTask extends ApiThread {

	public MobileBindTask(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	public void run() {

		String mobileNumber = AppUtils.getMobileNumber(context);
		params.put("mobileNumber", mobileNumber);
		String data = client.sendPost(AppConfig.MOBILE_NUMBER, AppDataParser.mapToJson(params));

		if (data != null && !TextUtils.isEmpty(data)) {
			Message msg = handler.obtainMessage();
			msg.what = 2207;
			msg.obj = data;
			msg.sendToTarget();
		} else {
			handler.sendEmptyMessage(3207);
		}

		client.cancel();

	}

}
