/*
 * Caches one address row's child views; they are filled once when the row is inflated and stored
 * as its tag, so rebinding skips findViewById.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class AddresseeViewHolder{
		TextView nameText;
		TextView phoneText;
		TextView addressText;
		ImageView checkIcon;
		RelativeLayout contentLayout;
		RelativeLayout leftLayout;
		TextView editButton;
	}
