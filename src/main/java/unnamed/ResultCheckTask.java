/*
 * Posts caller-supplied params and reduces the reply to a yes or no: code 2212 when the body
 * contains the text success anywhere, otherwise 3212, including when the reply is empty.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import java.util.HashMap;

public class ResultCheckTask extends ApiThread {

	public ResultCheckTask(Activity context, Handler handler,
			HashMap<String, String> params) {
		super(context, handler);
		this.params = params;
	}

	@Override
	public void run() {

		String data = AppDataParser.mapToJson(params);

		data = client.sendPost(AppConfig.RESULT_CHECK, data);
		if (TextUtils.isEmpty(data)) {
			handler.sendEmptyMessage(3212);
		} else {
			if (data.contains("success")) {
				handler.sendEmptyMessage(2212);
			} else {
				handler.sendEmptyMessage(3212);
			}
		}

	}
}
