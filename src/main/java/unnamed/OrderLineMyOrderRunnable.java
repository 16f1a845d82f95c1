/*
 * Delayed step after an order is confirmed. It opens MyOrderActivity with extra status 10,
 * dismisses the notice dialog stored on the listener and finishes the order-line activity.
 */
package unnamed;

import android.content.Intent;

import com.mall.common.component.activity.MyOrderActivity;

class OrderLineMyOrderRunnable implements Runnable {
    final OrderLineConfirmListener listener;

    OrderLineMyOrderRunnable(OrderLineConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {

        Intent intent = new Intent(listener.activity, MyOrderActivity.class);
        intent.putExtra("status", 10);
        listener.activity.startActivity(intent);
        listener.dialog.dismiss();
        listener.activity.finish();
    }

}
