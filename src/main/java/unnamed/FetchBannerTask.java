/*
 * Posts the device parameters to the banner URL and passes the reply text to the handler as 5007,
 * or sends an empty 5008 when no text came.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

public class FetchBannerTask extends ApiThread {

	public FetchBannerTask(Context context, Handler handler) {
		super(context, handler);
	}
	
	@Override
	public void run() {
		super.run();
		
		String result = client.sendPost(AppConfig.BANNER_URL, AppDataParser.mapToJson(params));
		
		if (result == null || TextUtils.isEmpty(result)) {
			handler.sendEmptyMessage(5008);
		}  else {
			Message message = new Message();
			message.obj = result;
			message.what = 5007;
			handler.sendMessage(message);
		}
		
		// Reached on both paths, after the message is sent.
		client.cancel();
	}
}
