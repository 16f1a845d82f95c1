/*
 * Handles, on the thread that owns its looper, the result of saving the recipient's details.
 * Message 2202 copies the name, address and phone from the activity's inputs into its address
 * object. It then stores that object through AppUtils, returns it to the caller as the "address"
 * extra with RESULT_OK, and finishes the activity. Message 3202 only shows a failure toast. The
 * progress dialog is dismissed first, whatever the message code.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mall.common.component.activity.ChangeAddressActivity;

public class AddressSaveHandler extends Handler {
	
	final ChangeAddressActivity activity;
	
	public AddressSaveHandler(ChangeAddressActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Messages that arrive after the context is gone or finishing are dropped, so no dialog,
		// toast or result is touched on a closing screen.
		if (activity.mContext == null || activity.mContext.isFinishing()) {
			return;
		}
		if (ChangeAddressActivity.getProgressDialog(activity) != null) {
			ChangeAddressActivity.getProgressDialog(activity).dismiss();
		}
		switch (msg.what) {
		case 2202:
			ChangeAddressActivity.getAddress(activity).setName(ChangeAddressActivity.getNameEdit(activity)
					.getText().toString());
			// The address as saved: region and detail joined with no separator, "A" + "B" gives "AB".
			ChangeAddressActivity.getAddress(activity)
					.setAddress(ChangeAddressActivity.getNewAddress(activity).getAddress());
			ChangeAddressActivity.getAddress(activity).setPhoneNum(ChangeAddressActivity.getPhoneEdit(activity)
					.getText().toString());
			// The address is stored before the result intent is built, so the saved copy and the
			// returned object carry the same field values.
			AppUtils.saveAddressee(activity.mContext, ChangeAddressActivity.getAddress(activity));
			Toast.makeText(activity.mContext, "收货人信息保存成功",
					Toast.LENGTH_SHORT).show();
			// The launching intent is reused when there is one, so its existing extras travel back
			// with the result.
			Intent intent = activity.getIntent();
			if (intent == null)
				intent = new Intent();
			intent.putExtra("address", ChangeAddressActivity.getAddress(activity));
			activity.setResult(Activity.RESULT_OK, intent);
			if (ChangeAddressActivity.getProgressDialog(activity) != null) {
				ChangeAddressActivity.getProgressDialog(activity).dismiss();
			}
			activity.finish();
			break;
		// On failure the activity stays open, so the user can edit the fields and save again.
		case 3202:
			Toast.makeText(activity.mContext, "收货人信息保存失败",
					Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
