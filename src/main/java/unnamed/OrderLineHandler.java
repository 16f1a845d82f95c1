/*
 * Handles result messages for the order-line screen on the main thread. Every message first
 * dismisses the wait dialog, then stops if the activity is gone or finishing, and otherwise
 * re-enables loading. Code 3208 hides the list and retries loadMore only before anything has
 * loaded. Code 2215 parses one order from JSON, stores it on the activity, shows it in the adapter
 * and updates the status button. It then sums the order's item quantities into the activity's item
 * count, which is shown with the total price and then reset to zero.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mall.common.bean.Order;
import com.mall.common.component.activity.OrderLineActivity;

import java.util.ArrayList;
import java.util.List;

public class OrderLineHandler extends Handler {

    /**
     * Replaced by a new one-element list each time a 2215 order parses; it is only read when
     * parsing succeeded.
     */
    private List<Order> orders;
    final OrderLineActivity activity;

    public OrderLineHandler(OrderLineActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        // Dismissed before the finishing check, so the wait dialog also goes away when the
        // activity is closing.
        if (activity.mWaitDialog != null) {
            activity.mWaitDialog.dismiss();
        }

        if (activity.mContext == null || activity.mContext.isFinishing()) {
            return;
        }

        // Set for every message that passes the finishing check, so OrderLineScrollListener may
        // request another load once this response is handled.
        OrderLineActivity.setCanLoadMore(activity, true);
        switch (msg.what) {
            case 3208:
                // The list is hidden on every 3208, even when orders were shown before.
                OrderLineActivity.getListView(activity).setVisibility(View.INVISIBLE);
                // 首次加载失败时重新加载
                if (OrderLineActivity.getLoadedCount(activity) == 0) {
                    activity.loadMore();
                }
                break;
            case 2215:
                // Cleared before parsing, so a JSON failure leaves the list empty.
                OrderLineActivity.getAdapter(activity).clearOrders();

                Order order = null;

                String orderJson = (String) msg.obj;

                try {
                    // Any parse exception is printed and leaves order null, which ends this case
                    // at the check below.
                    order = Order.createByJson(orderJson);
                    OrderLineActivity.setOrder(activity, order);
                    orders = new ArrayList<Order>();
                    orders.add(order);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (order != null) {
                    OrderLineActivity.updateStatusButton(activity, order);
                    OrderLineActivity.getListView(activity).setVisibility(View.VISIBLE);
                    if (OrderLineActivity.getLoadedCount(activity) == 0) {
                        OrderLineActivity.getAdapter(activity).setOrders(orders);
                    } else {

                        // append mode
                        OrderLineActivity.getAdapter(activity).addOrders(orders);
                    }

                    // Adds 10 per parsed order, so after the first order the count is 10 and later
                    // orders are appended instead of replacing the list.
                    OrderLineActivity.addLoadedCount(activity, 10);
                }

                if (order == null) {
                    break;
                }

                /*
                 *开始统计信息加载
                 */
                if (order.getOrderProducts().size() != 0) {
                    // Quantities come from plain products first. Shopcar items are summed only
                    // when the order has no plain products.
                    for (int i = 0; i < order.getOrderProducts().size() ; i++) {
                        OrderLineActivity.addItemCount(activity,
                                order.getOrderProducts().get(i).getAmount());
                    }
                } else if (order.getOrderShopcarProducts().size() != 0) {
                    for (int i = 0; i < order.getOrderShopcarProducts().size(); i++) {
                        OrderLineActivity.addItemCount(activity,
                                order.getOrderShopcarProducts().get(i).getBuyAmount());
                    }
                }
                //更新统计信息
                OrderLineActivity.getTotalView(activity).setText("￥" + order.getTotalPrice());
                // Shown before the reset below; e.g. from a count of 0, products with amounts 2
                // and 3 display "5".
                OrderLineActivity.getStatusHintView(activity).setText(OrderLineActivity.getItemCount(activity) + "");
                /*
                 * 统计数量重置
                 */
                OrderLineActivity.setItemCount(activity, 0);
                break;
            default:
                break;
        }
    }

}
