/*
 * Loads one page of the user's orders with a given status and passes the reply text as 2208, or an
 * empty 3208 when none came.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

public class FetchOrderListTask extends ApiThread {
	
	private int offset;
	private int pageSize;
	private int orderStatus;
	
	public FetchOrderListTask(Context context, Handler handler,
			int offset, int pageSize, int orderStatus) {
		super(context, handler);
		this.offset = offset;
		this.pageSize = pageSize;
		this.orderStatus = orderStatus;
	}

	@Override
	public void run() {
		
		super.run();
		params.put("mobileNumber", AppUtils.getMobileNumber(context));
		// All three values are sent as text: offset 20, pageSize 10 and status 1 become "20", "10"
		// and "1", with pageSize sent under the key "max".
		params.put("offset", offset + "");
		params.put("max", pageSize + "");
		params.put("status", orderStatus + "");

		String result = client
				.sendPost(AppConfig.ORDER_LIST_URL, AppDataParser.mapToJson(params));

		if (result == null || TextUtils.isEmpty(result)) {
			handler.sendEmptyMessage(3208);
		} else {
			Message message = handler.obtainMessage();
			message.what = 2208;
			message.obj = result;
			message.sendToTarget();
		}
		
		client.cancel();
	}
}
