/*
 * Caches one push message row's three text views so PushMessageAdapter can refill a recycled row
 * without looking them up again.
 */
package unnamed;

import android.widget.TextView;

class PushMessageViewHolder {

    final PushMessageAdapter adapter;

    public TextView titleView;
    public TextView urlView;
    public TextView timeView;

    PushMessageViewHolder(final PushMessageAdapter adapter) {
        this.adapter = adapter;
    }
}
