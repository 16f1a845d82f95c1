/*
 * A plain holder with no logic. The cart listeners read its package-private fields directly, such
 * as amountEdit and subtotalView.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one cart row (layout item_cart), kept in the row's tag by CartAdapter.
 */
class CartViewHolder {
	View rowView;
	ImageView expandButton;
	TextView deleteButton;
	ImageView picView;
	TextView nameView;
	TextView priceView;
	TextView attrsView;
	EditText amountEdit;
	TextView amountLabel;
	TextView subtotalView;
}
