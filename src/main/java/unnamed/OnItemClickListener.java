/*
 * Callback for a tap in a list row, given the tapped view and the row position.
 */
package unnamed;

import android.view.View;

public interface OnItemClickListener {
	public void onItemClick(View v, int position);
}
