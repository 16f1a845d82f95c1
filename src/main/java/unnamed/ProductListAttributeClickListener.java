/*
 * Opens the attribute selection screen from the product list, passing the chosen attribute
 * indexes, category name and attribute data, and expects a result under request code 995.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.mall.common.component.activity.AttributeSlassificationActivity;
import com.mall.common.component.activity.ProductListsAcitivity;

public class ProductListAttributeClickListener implements View.OnClickListener {

    final ProductListsAcitivity activity;

    public ProductListAttributeClickListener(ProductListsAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 开始跳转到属性选择页面
        Intent intent = new Intent(activity, AttributeSlassificationActivity.class);
        intent.putIntegerArrayListExtra("Attr", ProductListsAcitivity.getBuyAttrIndexes(activity));
        intent.putExtra("cName", ProductListsAcitivity.getCategoryName(activity));
        intent.putExtra("att", ProductListsAcitivity.getAttribute(activity));
        activity.startActivityForResult(intent, 995);
        // Cleared once the selection screen opens, so until it is set again
        // ProductListLoadMoreListener sends message 100 instead of 103.
        ProductListsAcitivity.setBuyAttrSelected(activity, false);
    }


}
