/*
 * Confirms that an order is complete. The confirm dialog is dismissed, a DeleteRecordTask is
 * started for the current order's id with the activity's handler, and a "交易完成" notice is shown.
 * After 500 ms an OrderLineMyOrderRunnable posted to the same handler takes the screen onward.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.mall.common.component.activity.OrderLineActivity;

public class OrderLineConfirmListener implements DialogInterface.OnClickListener {
    final OrderLineActivity activity;
    final Context context;
    AlertDialog dialog;

    public OrderLineConfirmListener(OrderLineActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        DeleteRecordTask deleteRecordTask = new DeleteRecordTask(activity.mContext, OrderLineActivity.getHandler(activity), OrderLineActivity.getOrder(activity).getId());
        deleteRecordTask.start();
        // Kept in the field because the delayed runnable dismisses this notice through the
        // listener, so it is assigned before the post.
        this.dialog = new AlertDialog.Builder(context).setMessage("交易完成").show();
        int time = 500;
        OrderLineActivity.getHandler(activity).postDelayed(new OrderLineMyOrderRunnable(this), time);
    }

}
