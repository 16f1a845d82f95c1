/*
 * Handles a tap on an address row unless a delete is in progress. It moves the adapter's selection
 * to the tapped row and redraws the list. It then records the choice as the activity's selected
 * address and under "select_item", which OrderCommitHandler reads back to pick the order address.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.mall.common.bean.Addressee;
import com.mall.common.component.activity.ManagementAddressActivity;

public class AddressItemClickListener implements AdapterView.OnItemClickListener {
	
	ManagementAddressActivity activity;

	public AddressItemClickListener(
			ManagementAddressActivity managementAddressActivity) {
		this.activity = managementAddressActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		
		// No choice while a delete runs.
		if (!activity.addressAdapter.isSelectable()) {
			return;
		}
		activity.addressAdapter.setSelectedIndex(pos);
		activity.addressAdapter.notifyDataSetInvalidated();
		// The index is read back from the adapter rather than taken from pos.
		ManagementAddressActivity.setItemId(activity, activity.addressAdapter.getSelectedIndex());
		ManagementAddressActivity.setSelectedAddress(activity, ManagementAddressActivity.getAddresses(activity).get((ManagementAddressActivity.getItemId(activity))));
		ManagementAddressActivity.getPreferences(activity).putInt("select_item", ManagementAddressActivity.getItemId(activity));
		
	}
}
