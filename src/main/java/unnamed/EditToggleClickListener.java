/*
 * Toggles the shopping cart between normal and editing mode on each click, pushing the new flag
 * into the cart adapter and relabelling the edit button to match.
 */
package unnamed;

import android.view.View;

import com.mall.common.component.activity.ShopcarActivity;

public class EditToggleClickListener implements View.OnClickListener {

    final ShopcarActivity activity;

    public EditToggleClickListener(final ShopcarActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // Without a cart adapter the click does nothing, so the flag is never flipped without an
        // adapter to receive it.
        if(ShopcarActivity.getCartAdapter(activity) == null) {
            return;
        }

        // The button reads "完成" while editing and "编辑" otherwise.
        ShopcarActivity.setEditing(activity, !ShopcarActivity.isEditing(activity));
        ShopcarActivity.getCartAdapter(activity).setEditMode(ShopcarActivity.isEditing(activity));

        if(ShopcarActivity.isEditing(activity)) {
            ShopcarActivity.getEditButton(activity).setText("完成");
        } else {
            ShopcarActivity.getEditButton(activity).setText("编辑");
        }
    }
}
