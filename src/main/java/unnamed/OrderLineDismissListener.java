/*
 * Dialog button listener for the order-line screen whose click only dismisses the dialog it
 * belongs to; the stored activity is not read.
 */
package unnamed;

import android.content.DialogInterface;

import com.mall.common.component.activity.OrderLineActivity;

public class OrderLineDismissListener implements DialogInterface.OnClickListener {
    final OrderLineActivity activity;

    public OrderLineDismissListener(OrderLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
