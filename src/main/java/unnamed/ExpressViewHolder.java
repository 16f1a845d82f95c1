/*
 * Caches one express row's child views, found once at inflation, so ExpressOrderAdapter can rebind
 * recycled rows without repeated lookups.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.mall.common.view.custom.MyListView;

class ExpressViewHolder
{
	TextView orderCode;
	TextView receiverName;
	TextView receiverPhone;
	TextView receiverAddress;
	View divider;
	TextView payMethodText;
	TextView expressText;
	TextView expressButton;

	MyListView productListView;
}
