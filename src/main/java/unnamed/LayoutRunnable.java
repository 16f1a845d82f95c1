/*
 * Sets the attribute screen's maximum pull height through BuyAttrSelectActivity's static
 * accessors.
 */
package unnamed;

import com.mall.common.component.activity.BuyAttrSelectActivity;

/**
 * Posted from onCreate, so it runs once the views exist: the height the screen may be pulled
 * down over is the display height less the bottom line.
 */
public class LayoutRunnable implements Runnable {

	final BuyAttrSelectActivity activity;

	public LayoutRunnable(BuyAttrSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Example: a 1280-pixel display and a 100-pixel bottom image give 1180.
		BuyAttrSelectActivity.setMaxHeight(activity, BuyAttrSelectActivity.getDisplay(activity).getHeight()
				- BuyAttrSelectActivity.getBottomImage(activity).getHeight());
	}
}
