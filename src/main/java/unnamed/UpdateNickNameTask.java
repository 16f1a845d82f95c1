/*
 * Sends a new nickname for the user's mobile number and passes the reply text as 5000, or an empty
 * 5001 when none came.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

public class UpdateNickNameTask extends ApiThread {
	
	String nickname;

	public UpdateNickNameTask(Context context, Handler handler, String nickname) {
		super(context, handler);
		this.nickname = nickname;
	}

	@Override
	public void run() {
		
		super.run();
		
		params.put("mobileNumber", AppUtils.getMobileNumber(context));
		params.put("nickName", nickname);
		
		String result = client.sendPost(AppConfig.UPDATE_NICKNAME_URL, AppDataParser.mapToJson(params));
		
		// Any non-empty reply becomes 5000, even one that reports failure, so the receiver must
		// read the text.
		if (result == null || TextUtils.isEmpty(result)) {
			handler.sendEmptyMessage(5001);
		}  else {
			Message message = new Message();
			message.obj = result;
			message.what = 5000;
			handler.sendMessage(message);
		}
		
		client.cancel();
	}

}
