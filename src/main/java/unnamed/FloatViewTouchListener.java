/*
 * Lets the user drag a floating view around the product detail screen and treats a press that
 * stays near its start as a tap. On a tap it opens ShopcarActivity, or CheckPhoneActivity when no
 * phone is stored. Every touch event first recomputes the activity's content height, which bounds
 * the drag. The tapping flag is shared with the activity: it is set on down, updated on each move
 * and read on up.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.mall.common.component.activity.CheckPhoneActivity;
import com.mall.common.component.activity.NewProductDetailActivity;
import com.mall.common.component.activity.ShopcarActivity;

public class FloatViewTouchListener implements View.OnTouchListener {
	
	NewProductDetailActivity activity;
	/**
	 * Raw pointer position of the previous event; each move is applied as the delta from here.
	 */
	private int lastX;
	private int lastY;

	public FloatViewTouchListener(
			NewProductDetailActivity newProductDetailActivity) {
		this.activity = newProductDetailActivity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Example: a display height of 1280 with a 100-pixel zoom image gives a content height of
		// 1080.
		NewProductDetailActivity.setContentHeight(activity, NewProductDetailActivity.getDisplay(activity).getHeight()
				- NewProductDetailActivity.getZoomImage(activity).getHeight() * 2);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = (int) event.getRawX();
			lastY = (int) event.getRawY();
			// The down position is kept as the tap origin.
			NewProductDetailActivity.setDownX(activity, (int) event.getRawX());
			NewProductDetailActivity.setDownY(activity, (int) event.getRawY());
			NewProductDetailActivity.setTapping(activity, true);
			break;
		case MotionEvent.ACTION_MOVE:
			// Raw coordinates are screen-relative, so the delta is not affected by the view itself
			// moving under the finger.
			int dx = (int) event.getRawX() - lastX;
			int dy = (int) event.getRawY() - lastY;
			int left = v.getLeft() + dx;
			// The new top is clamped to 0 through content height minus image height; left is
			// clamped to 0 through screen width minus image width, e.g. width 720 and image 100
			// keep left within 0..620.
			int top = v.getTop() + dy;
			if (top <= 0)
				top = 0;
			if (top >= NewProductDetailActivity.getContentHeight(activity)
					- NewProductDetailActivity.getZoomImage(activity).getHeight()) {
				top = NewProductDetailActivity.getContentHeight(activity)
						- NewProductDetailActivity.getZoomImage(activity).getHeight();
			}
			if (left >= NewProductDetailActivity.getScreenWidth(activity)
					- NewProductDetailActivity.getZoomImage(activity).getWidth()) {
				left = NewProductDetailActivity.getScreenWidth(activity)
						- NewProductDetailActivity.getZoomImage(activity).getWidth();
			}
			if (left <= 0) {
				left = 0;
			}
			// Right and bottom come from the zoom image's size, not from the view's own size.
			v.layout(
					left,
					top,
					NewProductDetailActivity.getZoomImage(activity).getWidth()
							+ left,
					NewProductDetailActivity.getZoomImage(activity).getHeight() + top);
			lastX = (int) event.getRawX();
			lastY = (int) event.getRawY();
			// Example: down at (100,200) and now at (120,230) is within 30 on both axes, so it
			// still counts as a tap; (100,240) is 40 away, so it is a drag. Moving back within
			// range makes it a tap again.
			if (Math.abs(lastX
					- NewProductDetailActivity.getDownX(activity)) <= 30
					&& Math.abs(lastY
							- NewProductDetailActivity.getDownY(activity)) <= 30) {
				NewProductDetailActivity.setTapping(activity, true);
			} else {
				NewProductDetailActivity.setTapping(activity, false);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (NewProductDetailActivity.isTapping(activity)) {
				// Without a network the wifi dialog shows instead. With a network, the phone check
				// comes first and uses request code 4001.
				if (NetworkRequest.isNetworkAvailable(activity.mContext)) {

					if (TextUtils.isEmpty(AppUtils.getPhone(activity.mContext))) {
						Intent intent = new Intent(activity.mContext,
								CheckPhoneActivity.class);
						activity.mContext.startActivityForResult(intent, 4001);
					} else {
						if (NewProductDetailActivity.isTapping(activity)) {
							Intent intent = new Intent(activity.mContext,
									ShopcarActivity.class);
							activity.mContext.startActivity(intent);
						}
					}
				} else {
					NetworkRequest.showWifiDialog(activity.mContext);
				}
			}
			break;
		}
		// Returning false leaves the event unconsumed.
		return false;
	}
}
