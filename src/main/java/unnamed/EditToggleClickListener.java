package unnamed;

import android.view.View;

import com.mall.common.component.activity.ShopcarActivity;

public class EditToggleClickListener implements View.OnClickListener {

    final ShopcarActivity activity;

    public EditToggleClickListener(final ShopcarActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // Without an adapter the edit toggle does nothing.
        if(ShopcarActivity.getCartAdapter(activity) == null) {
            return;
        }

        // phoneChecked works as the edit-mode flag. The button reads "完成" while editing and "编辑"
        // otherwise.
        ShopcarActivity.setPhoneChecked(activity, !ShopcarActivity.isPhoneChecked(activity));
        ShopcarActivity.getCartAdapter(activity).setEditMode(ShopcarActivity.isPhoneChecked(activity));

        if(ShopcarActivity.isPhoneChecked(activity)) {
            ShopcarActivity.getEditButton(activity).setText("完成");
        } else {
            ShopcarActivity.getEditButton(activity).setText("编辑");
        }
    }
}
