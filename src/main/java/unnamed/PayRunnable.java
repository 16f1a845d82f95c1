/*
 * Runs the Alipay payment for a signed order string on the thread that runs it, and hands the raw
 * result to PaymentHelper.resultHandler.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * 支付线程
 */
final class PayRunnable implements Runnable {
	final Context activity;
	final String orderInfo;
	PayRunnable(Context activity, String payInfo) {
		this.activity = activity;
		this.orderInfo = payInfo;
	}
	
	@Override
	public void run() {
		// 构造PayTask 对象
		PayTask payTask = new PayTask((Activity)activity);

		// 调用支付接口，获取支付结果
		String result = payTask.pay(orderInfo);
		// what = 1 is the only case PayResultHandler acts on; obj carries the raw result string it
		// parses.
		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		PaymentHelper.resultHandler.sendMessage(msg);
	}
}
