/*
 * On click, if the input method is active, hides the soft keyboard, triggers the cart's attribute
 * load, and then finishes the activity 100 ms later through a KeyboardHideRunnable posted on the
 * activity's handler.
 */
package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.mall.common.component.activity.ShopcarActivity;

public class KeyboardHideClickListener implements View.OnClickListener {

    final ShopcarActivity activity;

    public KeyboardHideClickListener(final ShopcarActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService("input_method");
        // When the input method is not active, nothing happens: no attribute load and no finish.
        if(manager.isActive()) {
            manager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
            ShopcarActivity.triggerLoadAttributes(activity);
            ShopcarActivity.getHandler(activity).postDelayed(new KeyboardHideRunnable(this), 100);
        }
    }
}
