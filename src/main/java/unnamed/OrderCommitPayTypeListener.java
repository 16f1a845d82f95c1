/*
 * Applies a payment type picked from a dialog list to the pending order. The clicked index selects
 * an entry from the activity's pay types, and that entry's code and display name are stored on the
 * order. The activity's handler is then sent message 0 to refresh the view.
 */
package unnamed;

import android.content.DialogInterface;

import com.mall.common.component.activity.OrderCommitActivity;

public class OrderCommitPayTypeListener implements DialogInterface.OnClickListener {
    final OrderCommitActivity activity;

    public OrderCommitPayTypeListener(OrderCommitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is used directly as an index, so the pay-type list must hold the dialog's items in
        // the same order.
        String cod = OrderCommitActivity.getPayTypes(activity).get(which).getPayCod();
        String name = OrderCommitActivity.getPayTypes(activity).get(which).getPayName();
        //保存选择的支付信息
        OrderCommitActivity.getOrder(activity).setPayMethod(cod);
        OrderCommitActivity.getOrder(activity).setPayMethodString(name);
        //更新视图显示
        OrderCommitActivity.getHandler(activity).sendEmptyMessage(0);
    }
}
