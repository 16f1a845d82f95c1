package unnamed;

import android.content.Context;
import android.os.Handler;

public class DeleteRecordTask extends ApiThread {
	
	String itemId = null;

	/**
	 * With this constructor itemId stays null and is sent as id.
	 */
	public DeleteRecordTask(Context context, Handler handler) {
		super(context, handler);
	}
	
	public DeleteRecordTask(Context context, Handler handler, String itemId) {
		super(context, handler);
		this.itemId = itemId;
	}

	@Override
	public void run() {
		
		super.run();
		
		params.put("id", itemId);
		String result = client.sendPost(AppConfig.DELETE_RECORD_URL, AppDataParser.mapToJson(params));
				
		// Only a reply containing "success" is reported, as 2217. Any other reply, or none, sends
		// no message.
		if (result != null && result.contains("success")) {
			handler.sendEmptyMessage(2217);
		} else {
			client.cancel();
		}
	}

}
