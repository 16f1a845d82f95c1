/*
 * Builds an Alipay order string from an Order, signs it with RSA and starts the payment on a new
 * thread. pay stores the caller's context in appContext, which PayRunnable and OpenOrderRunnable
 * read together with resultHandler; PayResultHandler also reads currentOrder. The context must be
 * an Activity, because both runnables cast it.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.mall.common.bean.Order;
import com.mall.common.bean.Product;
import com.mall.common.bean.ShopcarProduct;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PaymentHelper {
	public static String getSignType() {
		return "sign_type=\"RSA\"";
	}

	private static String buildOrderInfo(Order order) {
		String subject = "";
		String body = "";
		StringBuffer buf;
		// Type 0 orders are described by their first product, and other types by every cart
		// product name; both use the trade number as the subject.
		if (order.getOrderProductType() == 0) {
			Product product = (Product) order.getOrderProducts().get(0);
			subject = order.getTradeNo();
			body = product.getDescription();
			buf = new StringBuffer();
			buf.append(body);
			body = buf.toString();
		} else {
			subject = order.getTradeNo();
			buf = new StringBuffer();
			for (ShopcarProduct product : order.getOrderShopcarProducts()) {
				buf.append(product.getName());
				buf.append("/");
			}
			body = buf.toString();
			// Names are joined with a slash after each one and the last slash is then dropped:
			// names A and B give A/B/ and then A/B. An empty list leaves the body empty.
			if (body.length() > 1) {
				body = body.substring(0, body.length() - 1);
			}
		}
		
		String orderInfo = "partner=" + "\"" + AlipayConfig.partner + "\"";
		orderInfo += "&seller_id=" + "\"" + AlipayConfig.sellerId + "\"";
		orderInfo += "&out_trade_no=" + "\"" + order.getId() + "\"";
		orderInfo += "&subject=" + "\"" + subject + "\"";
		orderInfo += "&body=" + "\"" + body + "\"";
		orderInfo += "&total_fee=" + "\"" + order.getTotalPrice() + "\"";
		orderInfo += "&notify_url=" + "\"" + order.getCallbackUrl() + "\"";
		// The fixed fields follow the order-specific ones; sign covers this whole string, so it
		// must stay the same once signed.
		orderInfo += "&service=\"mobile.securitypay.pay\"";
		orderInfo += "&payment_type=\"1\"";
		orderInfo += "&_input_charset=\"utf-8\"";
		orderInfo += "&it_b_pay=\"30m\"";
		orderInfo += "&return_url=\"m.alipay.com\"";
		return orderInfo;
	}

	public static String sign(String content) {
		return RsaSigner.sign(content, AlipayConfig.privateKey);
	}

	public static void pay(Order order, Context activity) {
	    appContext = activity;
		String orderInfo = buildOrderInfo(order);
		String sign = sign(orderInfo);
		try {
			// 仅需对sign 做URL编码
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// 完整的符合支付宝参数规范的订单信息
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
				+ getSignType();
		Runnable payRunnable = new PayRunnable(activity, payInfo);
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	
	/**
	 * Read by PayResultHandler after a successful payment to decide on cart cleanup; pay does not
	 * assign it.
	 */
	static Order currentOrder;
	/**
	 * Created when the class is first initialized; a Handler built with no arguments binds to that
	 * thread's Looper, so payment results are handled on that thread.
	 */
	static Handler resultHandler = new PayResultHandler();
	static Context appContext;
}
