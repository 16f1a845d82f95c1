/*
 * Receives the payment result string sent by PayRunnable and parses it into a PayResult. On
 * success it opens the order list and, for cart orders, starts removing the bought items from the
 * cart.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

/**
 * 支付结果处理handler
 */
final class PayResultHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		try {
			// Parsing happens before the what check and inside the try, so a non-string obj or a
			// failing parse is printed and the message is dropped.
			String res = (String) msg.obj;
			PayResult payResult = new PayResult(res);
			String resultStatus = payResult.getResultStatus();
	
			// 判断resultStatus 为“9000”则代表支付成功
			switch (msg.what) {
			case 1:
				if (TextUtils.equals(resultStatus, "9000")) {
					// Posted with zero delay, so the order screen opens on this handler's thread
					// once the current message is done.
					PaymentHelper.resultHandler.postDelayed(new OpenOrderRunnable(this), 0);
					// Cart cleanup runs only for orders of product type 1 that hold at least one
					// cart product; currentOrder may be null.
					if (PaymentHelper.currentOrder != null 
							&& PaymentHelper.currentOrder.getOrderProductType() == 1
							&& PaymentHelper.currentOrder.getOrderShopcarProducts() != null
							&& PaymentHelper.currentOrder.getOrderShopcarProducts().size() > 0) {
						new RemoveCartItemTask(PaymentHelper.appContext, this).start();
					}
				}
				break;
			default:
				break;
			}
		
			super.handleMessage(msg);
			 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
