/*
 * Holds the image, name, original-price, summary and price views of one item row.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {

	ImageView imageView;

	TextView nameView;

	TextView originalPriceView;
	
	TextView summaryView;
	
	TextView priceView;
}
