/*
 * Close button listener for the phone number screen; the click finishes the activity without
 * setting a result first.
 */
package unnamed;

import android.view.View;

import com.mall.common.component.activity.PhoneNumActivity;

public class PhoneNumCloseListener implements View.OnClickListener {
    final PhoneNumActivity activity;

    public PhoneNumCloseListener(PhoneNumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
