/*
 * Sends the icon string for the user's mobile number and passes the reply text as 5005, or an
 * empty 5006 when none came.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

public class UploadIconTask extends ApiThread {
	
	String icon;

	public UploadIconTask(Context context, Handler handler, String icon) {
		super(context, handler);
		this.icon = icon;
	}

	@Override
	public void run() {
		super.run();
		
		params.put("mobileNumber", AppUtils.getMobileNumber(context));
		// icon goes into the JSON body unchanged, so it must already be text.
		params.put("icon", icon);
		
		String result = client.sendPost(AppConfig.UPLOAD_ICON_URL, AppDataParser.mapToJson(params));
		
		if (result == null || TextUtils.isEmpty(result)) {
			handler.sendEmptyMessage(5006);
		}  else {
			Message message = new Message();
			message.obj = result;
			message.what = 5005;
			handler.sendMessage(message);
		}
		
		client.cancel();
	}

}
