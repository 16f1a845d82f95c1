/*
 * Opens MyOrderActivity with extra status 1, started from the context stored in
 * PaymentHelper.appContext.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.mall.common.component.activity.MyOrderActivity;

class OpenOrderRunnable implements Runnable{
	final PayResultHandler handler;
	OpenOrderRunnable(PayResultHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public void run() {
		// The cast requires that the context stored by PaymentHelper.pay be an Activity; any other
		// context throws ClassCastException here.
		Intent intent = new Intent((Activity)PaymentHelper.appContext, MyOrderActivity.class);
		intent.putExtra("status", 1);
		PaymentHelper.appContext.startActivity(intent);
	}
}
