/*
 * Scrolls the order commit activity's ScrollView to the top with fullScroll(FOCUS_UP), which also
 * moves focus to the topmost focusable view when there is one.
 */
package unnamed;

import android.widget.ScrollView;

import com.mall.common.component.activity.OrderCommitActivity;

public class ScrollToTopRunnable implements Runnable {
	
	OrderCommitActivity activity;

	public ScrollToTopRunnable(OrderCommitActivity orderCommitActivity) {
		this.activity = orderCommitActivity;
	}

	@Override
	public void run() {
		OrderCommitActivity.getScrollView(activity).fullScroll(ScrollView.FOCUS_UP);
	}
}
