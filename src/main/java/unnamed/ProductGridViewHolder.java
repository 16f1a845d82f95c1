/*
 * Plain holder for the views of one cell, filled once per inflated cell and read back when the
 * cell is reused.
 */
package unnamed;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of one item_product cell, cached in the convertView tag.
 */
class ProductGridViewHolder {

	FrameLayout container;

	ImageView picView;

	TextView nameView;

	TextView originalPriceView;
	TextView discountView;

	TextView priceView;

	LinearLayout clickArea;
}
