/*
 * Runnable that calls the order-line activity's loadMore when run, so a reload can be posted or
 * delayed on a handler.
 */
package unnamed;

import com.mall.common.component.activity.OrderLineActivity;

public class OrderLineReloadRunnable implements Runnable {
    final OrderLineActivity activity;

    public OrderLineReloadRunnable(OrderLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadMore();
    }
}
