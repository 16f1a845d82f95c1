/*
 * Caches the child views of one product row, so ProductAdapter fills them without looking them up
 * again.
 */
package unnamed;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ProductViewHolder {
	public ProductViewHolder() {
		
	}
	
	FrameLayout container;
	ImageView image;
	LinearLayout buyLayout;
	TextView discountText;
	TextView priceText;
	TextView name;
}
