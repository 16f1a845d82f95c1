/*
 * Receives the server's reply to a verification-code request. It closes the wait dialog and passes
 * the reply text to CheckPhoneActivity.handleSendResponse, whatever the message's what code.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.mall.common.component.activity.CheckPhoneActivity;

public class PhoneCodeResultHandler extends Handler {
	
	final CheckPhoneActivity activity;
	
	public PhoneCodeResultHandler(CheckPhoneActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (activity.mWaitDialog != null) {
			activity.mWaitDialog.dismiss();
		}
		// A non-String obj throws ClassCastException inside the try, so it is printed like any
		// exception from handleSendResponse and otherwise ignored.
		try {
			CheckPhoneActivity.handleSendResponse(activity, (String) msg.obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
