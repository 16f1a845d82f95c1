/*
 * Each instance is bound to one value view in one group. A click first resets every value view in
 * all of the group's rows, then marks its own view, then writes valueId into the activity's
 * selected-index list at groupIndex.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mall.common.R;
import com.mall.common.component.activity.AttributeSlassificationActivity;

/**
 * Click on one value of an attribute group: the group's values go back to the plain background,
 * the clicked one is marked and its id becomes the group's choice.
 */
public class AttributeValueClickListener implements View.OnClickListener {

	final AttributeSlassificationActivity activity;
	final LinearLayout groupLayout;
	final int padding;
	final TextView valueView;
	final int groupIndex;
	final int valueId;

	public AttributeValueClickListener(AttributeSlassificationActivity activity,
			LinearLayout groupLayout, int padding, TextView valueView, int groupIndex, int valueId) {
		this.activity = activity;
		this.groupLayout = groupLayout;
		this.padding = padding;
		this.valueView = valueView;
		this.groupIndex = groupIndex;
		this.valueId = valueId;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onClick(View v) {
		// groupLayout holds one LinearLayout per row of value TextViews.
		for (int i = 0; i < groupLayout.getChildCount(); i++) {
			LinearLayout row = (LinearLayout) groupLayout.getChildAt(i);
			for (int j = 0; j < row.getChildCount(); j++) {
				View value = row.getChildAt(j);
				// Padding is set again after every background change because setBackgroundResource
				// can replace a view's padding with the drawable's own padding.
				value.setBackgroundResource(R.drawable.attribute_bg);
				value.setPadding(padding, padding, padding, padding);
			}
		}
		valueView.setBackgroundResource(R.drawable.attribute_bg_selected);
		valueView.setPadding(padding, padding, padding, padding);
		// List.set only replaces an entry, so the list must already hold a slot at groupIndex; a
		// shorter list throws IndexOutOfBoundsException.
		AttributeSlassificationActivity.getSelectedIndexes(activity).set(groupIndex, valueId);
	}
}
