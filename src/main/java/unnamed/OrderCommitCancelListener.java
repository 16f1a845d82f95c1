/*
 * Dialog button listener that holds the order-commit activity; its click handler leaves the order
 * and the screen unchanged.
 */
package unnamed;

import android.content.DialogInterface;

import com.mall.common.component.activity.OrderCommitActivity;

public class OrderCommitCancelListener implements DialogInterface.OnClickListener {
    final OrderCommitActivity activity;

    public OrderCommitCancelListener(OrderCommitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
