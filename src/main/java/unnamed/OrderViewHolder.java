/*
 * Caches one order row's child views, found once at inflation, so OrderAdapter.getView can rebind
 * recycled rows without looking them up again.
 */
package unnamed;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mall.common.view.custom.MyListView;

class OrderViewHolder
{
	TextView orderCode;
	TextView productCount;
	TextView totalPrice;
	ImageButton deleteButton;
	TextView moreItemsText;
	LinearLayout moreItemsLayout;
	Button actionButton;
	Button receiptButton;
	Button secondaryButton;
	MyListView productListView;
}
