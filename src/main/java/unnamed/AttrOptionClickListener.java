/*
 * Handles a tap on one purchase-attribute option. Every option view in every group row is reset to
 * the unselected look, and then the tapped view is styled as selected. The listener records
 * valueIndex at groupIndex in the activity's selected-index list, copies that list onto the
 * product, and starts a ProductStockTask that reports to the activity's handler. Each option view
 * gets its own listener, which carries its group and value positions.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mall.common.R;
import com.mall.common.component.activity.BuyAttrSelectActivity;

public class AttrOptionClickListener implements View.OnClickListener {
	
	final BuyAttrSelectActivity activity;
	final LinearLayout layout;
	final int padding;
	final TextView hintView;
	final TextView selectedView;
	final int groupIndex;
	final int valueIndex;
	
	public AttrOptionClickListener(BuyAttrSelectActivity activity, LinearLayout layout, int padding, 
			TextView hintView, TextView selectedView, int groupIndex, int valueIndex) {
		this.activity = activity;
		this.layout = layout;
		this.padding = padding;
		this.hintView = hintView;
		this.selectedView = selectedView;
		this.groupIndex = groupIndex;
		this.valueIndex = valueIndex;
	}
	
	@Override
	public void onClick(View view) {
		// The loop resets every group row, not just the tapped one, so after a tap only the tapped
		// view keeps the orange selected style.
		int count = layout.getChildCount();
		for (int i = 0; i < count; i++) {
			LinearLayout buyAttrGroupLayout = (LinearLayout) layout
					.getChildAt(i);
			int groupItems = buyAttrGroupLayout.getChildCount();
			for (int j = 0; j < groupItems; j++) {
				TextView buyAttrOpt = (TextView) buyAttrGroupLayout
						.getChildAt(j);
				// Children are cast directly, so layout must hold only LinearLayout rows whose
				// children are TextViews; any other view type throws ClassCastException.
				if (buyAttrOpt != null) {
					buyAttrOpt.setPadding(padding, padding,
							padding, padding);
					// unselected option background
					buyAttrOpt.setBackgroundResource(R.drawable.box_g);
					buyAttrOpt.setTextColor(Color.BLACK);
					// The hint quotes the tapped option's label, so a tap on "Red" shows 已选择:
					// "Red". It is written only when at least one option view exists.
					hintView.setText("已选择: \"" + selectedView.getText() + "\"");
				}
			}
		}
		// Padding is set again because applying a background drawable can replace the view's
		// padding with the drawable's own.
		selectedView.setPadding(padding, padding,
				padding, padding);
		// selected option background
		selectedView.setBackgroundResource(R.drawable.box_o);
		selectedView.setTextColor(Color.parseColor("#ff5400"));
		// The new value overwrites this group's earlier choice, so each group position holds
		// exactly one chosen value index.
		BuyAttrSelectActivity.getSelectedIndexes(activity).set(groupIndex, valueIndex);
		AppLogger.debug(BuyAttrSelectActivity.getSelectedIndexes(activity).toString());
		// The product gets the updated indexes before the stock task starts, so the task works on
		// the new combination.
		BuyAttrSelectActivity.getProduct(activity).setBuyAttrIndexs(BuyAttrSelectActivity.getSelectedIndexes(activity));
		(new ProductStockTask(activity.mContext, 
				BuyAttrSelectActivity.getHandler(activity), BuyAttrSelectActivity.getProduct(activity))).start();
	}
}
