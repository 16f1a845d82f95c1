/*
 * Looks up one order by id and forwards any non-null reply as message 3220.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

public class QueryOrderTask extends ApiThread {
	
	private String orderId;

	public QueryOrderTask(Context context, Handler handler, String orderId) {
		super(context, handler);
		this.orderId = orderId;
	}

	@Override
	public void run() {
		
		super.run();

		params.put("orderid", orderId);
		String result = client.sendPost(AppConfig.QUERY_ORDER_URL, AppDataParser.mapToJson(params));
		
		// An empty reply is still sent as 3220; only a null reply sends nothing, and only then is
		// the client cancelled.
		if (result != null) {
			Message message = new Message();
			message.obj = result;
			message.what = 3220;
			handler.sendMessage(message);
		} else {
			client.cancel();
		}
	}

}
