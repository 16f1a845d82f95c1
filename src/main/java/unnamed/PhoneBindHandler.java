/*
 * Reacts, on its looper's thread, to the phone-binding flow. Message 2203 stores the bound phone,
 * notifies AppUtils, returns the phone and any product to the caller with RESULT_OK, and finishes.
 * Message 3203 shows a failure toast. Message 0 lowers the resend countdown by one step and shows
 * the remaining seconds on the verify button.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mall.common.component.activity.CheckPhoneActivity;

public class PhoneBindHandler extends Handler {
	
	final CheckPhoneActivity activity;
	
	public PhoneBindHandler(CheckPhoneActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void dispatchMessage(Message msg) {
		switch (msg.what) {
		case 2203:
			if (activity.mWaitDialog != null)
				activity.mWaitDialog.dismiss();
			AppUtils.savePhone(activity.mContext, CheckPhoneActivity.getPhone(activity));
			Toast.makeText(activity.mContext, "手机绑定成功",
					Toast.LENGTH_SHORT).show();
			AppUtils.onPhoneBound(activity.mContext);
			// mContext is used as the Activity here, and its launching intent becomes the result,
			// with the phone extra added.
			Intent successIntent = activity.mContext.getIntent();
			successIntent.putExtra("phone", CheckPhoneActivity.getPhone(activity));
			if (CheckPhoneActivity.getProduct(activity) != null) {
				// An amount of 0 is raised to 1 before the product is returned; any other amount
				// passes through unchanged.
				if (CheckPhoneActivity.getProduct(activity).getAmount() == 0) {
					CheckPhoneActivity.getProduct(activity).setAmount(1);
				}
				successIntent.putExtra("product", CheckPhoneActivity.getProduct(activity));
			}
			activity.mContext.setResult(Activity.RESULT_OK, successIntent);
			activity.mContext.finish();
			break;
		case 3203:
			if (activity.mWaitDialog != null)
				activity.mWaitDialog.dismiss();
			Toast.makeText(activity.mContext,
					"手机绑定失败，试试返回重新获取验证码绑定？",
					Toast.LENGTH_SHORT).show();
			break;
		case 0:
			// 需要时刻修改获取验证码按钮上面的显示内容
			// 当前的按钮显示秒数
			CheckPhoneActivity.decrementCountdown(activity);
			CheckPhoneActivity.getVerifyButton(activity).setText(
					"验证  "
							+ CheckPhoneActivity.getCountdown(activity)
							+ "秒后重新获取");
			break;
		default:
			break;
		}
	}
}
