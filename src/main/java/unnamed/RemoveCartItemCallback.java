/*
 * Holds the adapter and the index of the cart line a removal was started for. handleMessage runs
 * on the looper of the thread that built it. updateSummary is static and needs only the adapter.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mall.common.bean.ShopcarProduct;
import com.mall.common.component.activity.ShopcarActivity;

/**
 * Result of RemoveCartItemTask for one cart line: 2206 removes the line from the list and updates
 * the totals, 3206 tells the removal failed. Either way the delete progress closes.
 */
class RemoveCartItemCallback extends Handler {

	final CartAdapter adapter;

	final int index;

	RemoveCartItemCallback(CartAdapter adapter, int index) {
		this.adapter = adapter;
		this.index = index;
	}

	/**
	 * Shows the cart total and the number of units on the cart screen.
	 */
	static void updateSummary(CartAdapter adapter) {
		int count = 0;
		// Counts units, not lines: lines with 2 and 3 units give 5.
		for (ShopcarProduct product : adapter.getProducts()) {
			count += product.getBuyAmount();
		}
		((ShopcarActivity) adapter.activity).updateSummary(adapter.getTotalPrice(), count);
	}

	@Override
	public void handleMessage(Message msg) {
		// Closed before the switch, so any result code, even an unknown one, ends the progress.
		adapter.deleteDialog.dismiss();
		switch (msg.what) {
		case 2206:
			adapter.removeProduct(index);
			updateSummary(adapter);
			break;
		case 3206:
			Toast.makeText(adapter.activity, "删除失败", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
