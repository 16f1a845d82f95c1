/*
 * A thread whose only work is to post ProductLoadStarter to the activity's handler with a 100 ms
 * delay; that starter then launches ProductLoadThread.
 */
package unnamed;

import com.mall.common.component.activity.NewProductDetailActivity;

public class ProductLoadDelayThread extends Thread {
	
	NewProductDetailActivity activity;

	public ProductLoadDelayThread(
			NewProductDetailActivity newProductDetailActivity) {
		this.activity = newProductDetailActivity;
	}

	@Override
	public void run() {
		NewProductDetailActivity.getHandler(activity).postDelayed(new ProductLoadStarter(this), 100);
	}
}
