/*
 * Ends phone number entry from a keyboard action. The soft keyboard is hidden, the edited text is
 * stored as extra "phone" on the activity's launch intent, and that intent is returned with
 * RESULT_OK before the activity finishes.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.mall.common.component.activity.PhoneNumActivity;

public class PhoneNumEditorActionListener implements TextView.OnEditorActionListener {
    final PhoneNumActivity activity;

    public PhoneNumEditorActionListener(PhoneNumActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 关闭输入法
        InputMethodManager imm = (InputMethodManager)v.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        // The launching intent is reused as the result, so any extras it already carried also go
        // back to the caller.
        Intent it = activity.getIntent();
        it.putExtra("phone", PhoneNumActivity.getPhoneEditText(activity).getEditableText()
                .toString());
        activity.setResult(Activity.RESULT_OK, it);
        activity.finish();
        // Returns true for every action id, so each editor action is consumed, not only done.
        return true;
    }
}
