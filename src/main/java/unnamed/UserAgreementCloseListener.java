/*
 * Closes the user agreement screen by finishing its activity when the view it is attached to is
 * tapped. It does nothing else.
 */
package unnamed;

import android.view.View;

import com.mall.common.component.activity.UserAgreementActivity;

public class UserAgreementCloseListener implements View.OnClickListener {
    final UserAgreementActivity activity;

    public UserAgreementCloseListener(UserAgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
