/*
 * Submit handler for the feedback form. When offline it shows the Wi-Fi dialog. Otherwise, if the
 * form validates, it adds the subject, content, email and phone to the device-based parameters and
 * starts ResultCheckTask, which is given the activity's feedback handler.
 */
package unnamed;

import android.view.View;

import com.mall.common.component.activity.FeedbackActivity;

import java.util.HashMap;

public class FeedbackSubmitListener implements View.OnClickListener {

	private final FeedbackActivity activity;

	public FeedbackSubmitListener(FeedbackActivity feedbackActivity) {
		this.activity = feedbackActivity;
	}

	@Override
	public void onClick(View view) {
		if (!NetworkRequest.isNetworkAvailable(activity)) {
			NetworkRequest.showWifiDialog(activity);
		}
		else if (FeedbackActivity.isFormValid(activity)) {
			HashMap<String, String> params = AppDataParser.buildParamsWithDevice(activity);
			// The subject field is sent under the key "title".
			params.put("title", FeedbackActivity.getSubjectInput(activity).getText().toString());
			params.put("content", FeedbackActivity.getContentInput(activity).getText().toString());
			params.put("email", FeedbackActivity.getEmailInput(activity).getText().toString());
			params.put("phone", FeedbackActivity.getPhoneInput(activity).getText().toString());
			
			new ResultCheckTask(activity, 
					FeedbackActivity.getFeedbackHandler(activity), params).start();
		}
	}
}
