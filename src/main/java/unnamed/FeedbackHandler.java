/*
 * Main-thread handler for the feedback screen. What 999 fills the name field from a CompanyInfo.
 * Codes 2212 and 3212 show a success or failure toast and then close the screen, and any other
 * code just closes it.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mall.common.bean.CompanyInfo;
import com.mall.common.component.activity.FeedbackActivity;

public class FeedbackHandler extends Handler {
	
	private final FeedbackActivity activity;

	public FeedbackHandler(FeedbackActivity feedbackActivity) {
		this.activity = feedbackActivity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Messages that arrive while the activity is finishing are ignored.
		if(activity == null || activity.isFinishing()){
			return;
		}
		
		switch (msg.what) {
		case 999:
			CompanyInfo info = (CompanyInfo) msg.obj;
			// A null info returns at once and leaves the name field unchanged.
			if(info == null){
				return;
			}
			
			String name = "";
			if(info != null){
				name = info.getName();
			}
			
			FeedbackActivity.getNameInput(activity).setText(name);
			
			break;
		case 2212:
			Toast.makeText(activity, "发送成功", Toast.LENGTH_SHORT).show();
			activity.finish();
			break;
		case 3212:
			// 发送返回错误信息
			Toast.makeText(activity, "发送失败", Toast.LENGTH_SHORT).show();
			activity.finish();
			break;
		default:
			activity.finish();
			break;
		}
	}
}
