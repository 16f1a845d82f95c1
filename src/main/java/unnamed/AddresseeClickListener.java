/*
 * Forwards a tap on a row's edit control to the adapter's OnItemClickListener, with the row
 * position captured at bind time; it does nothing while no listener is set.
 */
package unnamed;

import android.view.View;

class AddresseeClickListener implements View.OnClickListener{
	final AddresseeAdapter adapter;
	final int position;
	AddresseeClickListener(AddresseeAdapter addresseeAdapter, int position) {
		this.adapter = addresseeAdapter;
		this.position = position;
	}
	@Override
	public void onClick(View v) {
		if(adapter.listener != null){
			adapter.listener.onItemClick(v, position);
		}
	}
}
