/*
 * Asks the server for an order's status on a worker thread and hands any non-empty reply text to
 * the handler as message 2215. The order is identified by its trade number when it has one,
 * otherwise by its id.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mall.common.bean.Order;

/**
 * 检查订单状态线程
 */
public class CheckOrderStatusTask extends ApiThread
{
    
    private Order order;
    
    private Handler resultHandler;

    public CheckOrderStatusTask(Context context, Handler handler, Order order)
    {
        super(context, handler);
        this.order = order;
        this.resultHandler = handler;
    }

    @Override
    public void run()
    {
        // When both values are present only the trade number is sent, as code; when one is
        // missing, the other one is sent.
        if (order.getId() != null && order.getTradeNo() != null)
        {
            params.put("code", order.getTradeNo() + "");
        }
        else
        {
            if (order.getId() == null)
            {
                params.put("code", order.getTradeNo() + "");
            }
            if (order.getTradeNo() == null)
            {
                params.put("id", order.getId() + "");
            }
        }

        String result =
            client.sendPost(AppConfig.ORDER_STATUS_URL,
                AppDataParser.mapToJson(params));
        
        // An empty or missing reply sends no message.
        if (result != null && !TextUtils.isEmpty(result))
        {
            Message message = new Message();
            message.obj = result;
            message.what = 2215;
            
            resultHandler.sendMessage(message);
        }
        
    }
}
