/*
 * Posts a caller-built form map as JSON and reports to the handler: code 2213 with the reply body,
 * or 3213 when the reply is empty or null.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * 提交表单数据
 * 
 */
public class FormSubmitTask extends ApiThread {

	/**
	 * Defaults to 0 and is not assigned in this class, so run always takes the post branch.
	 */
	private int requestType;

	public FormSubmitTask(Context context, Handler handler,
			HashMap<String, String> params) {
		super(context, handler);
		this.params = params;
	}

	@Override
	public void run() {

		Message msg = handler.obtainMessage();

		String data = AppDataParser.mapToJson(this.params);
		if (requestType == 0) {
			data = client.sendPost(AppConfig.FORM_SUBMIT, data);
			if (!TextUtils.isEmpty(data)) {
				msg.what = 2213;
				msg.obj = data;
			} else {
				msg.what = 3213;
			}
		}
		msg.sendToTarget();

		client.cancel();
	}
}
