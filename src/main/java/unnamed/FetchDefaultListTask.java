/*
 * Fetches the default list for the user's mobile number and forwards the reply text as message
 * 5003.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

public class FetchDefaultListTask extends ApiThread {

	public FetchDefaultListTask(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	public void run() {
		
		super.run();
		
		params.put("mobileNumber", AppUtils.getMobileNumber(context));
		
		String result = client.sendPost(AppConfig.DEFAULT_LIST_URL, AppDataParser.mapToJson(params));

		// An empty or missing reply sends nothing; only the client is cancelled.
		if (result != null && !TextUtils.isEmpty(result)) {
			Message message = new Message();
			message.obj = result;
			message.what = 5003;
			
			handler.sendMessage(message);
		}
		
		client.cancel();
	}
}
