/*
 * Deletes one saved recipient, or every one when none is given, for the user's mobile number, and
 * reports 3222 or 3221 to the handler. ApiThread does not override run, so the super.run() call
 * does nothing.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.mall.common.bean.Addressee;
import com.umeng.socom.Log;

/**
 * 删除收件人信息线程
 */
public class DeleteAddressTask extends ApiThread {

	private Addressee addressee;
	
	public DeleteAddressTask(Context context, Handler handler, Addressee addressee) {
		super(context, handler);
		this.addressee = addressee;
	}

	@Override
	public void run() {
		super.run();
		
		params.put("mobileNumber", AppUtils.getMobileNumber(context));
		// A null addressee means delete all: the id sent is the literal "all".
		if (addressee == null) {
			params.put("id", "all");
		} else {
			params.put("id", "" + addressee.getId());
		}
		
		String result = client.sendPost(AppConfig.DELETE_ADDRESS_URL, AppDataParser.mapToJson(params));
		
		Log.e(getClass().getSimpleName(), result + "================");
		// Here success is 3222 and any other reply, or none, is 3221; both codes are in the 3xxx range.
		if (result != null && result.contains("success")) {
			handler.sendEmptyMessage(3222);
		} else {
			handler.sendEmptyMessage(3221);
		}
		
		client.cancel();
	}

}
