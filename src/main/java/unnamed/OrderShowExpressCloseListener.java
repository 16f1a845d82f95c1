/*
 * Click listener for the express-tracking screen's close control; a click finishes the activity it
 * holds.
 */
package unnamed;

import android.view.View;

import com.mall.common.component.activity.OrderShowExpressActivity;

public class OrderShowExpressCloseListener implements View.OnClickListener {
    final OrderShowExpressActivity activity;

    public OrderShowExpressCloseListener(OrderShowExpressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
