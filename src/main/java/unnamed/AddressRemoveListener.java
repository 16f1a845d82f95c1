/*
 * Deletes a tapped address locally first and then on the server. The row leaves the shared address
 * list at once and the adapter refreshes. Selection stays off until AddressHandler turns it back
 * on for 3221 or 3222.
 */
package unnamed;

import android.view.View;

import com.mall.common.bean.Addressee;
import com.mall.common.component.activity.ManagementAddressActivity;

class AddressRemoveListener implements OnItemClickListener {
	
	AddressHandler handler;

	AddressRemoveListener(AddressHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onItemClick(View view, int position) {
		Addressee addr = ManagementAddressActivity.getAddresses(handler.activity).remove(position);
		// The kept "select_item" index follows its address up the list; a deleted choice falls back
		// to the first.
		PreferenceHelper prefs = ManagementAddressActivity.getPreferences(handler.activity);
		int selected = prefs.getInt("select_item", 0);
		// Example with a stored select_item of 3: deleting position 1 stores 2, deleting 3 stores
		// 0, and deleting 5 leaves 3.
		if (position <= selected) prefs.putInt("select_item", position < selected ? selected - 1 : 0);
		handler.activity.addressAdapter.notifyDataSetChanged();
		handler.activity.addressAdapter.setSelectable(false);
		// The removed Addressee is handed to the task, since it is no longer in the list.
		new DeleteAddressTask(handler.activity.mContext,
				ManagementAddressActivity.getHandler(handler.activity),
				addr).start();
	}
}
