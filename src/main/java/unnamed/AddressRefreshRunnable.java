/*
 * Posts empty message 2219 to the activity's handler; AddressHandler handles that code by
 * selecting the first address.
 */
package unnamed;

import com.mall.common.component.activity.ManagementAddressActivity;

public class AddressRefreshRunnable implements Runnable {
	
	ManagementAddressActivity activity;

	public AddressRefreshRunnable(
			ManagementAddressActivity managementAddressActivity) {
		this.activity = managementAddressActivity;
	}

	@Override
	public void run() {
		ManagementAddressActivity.getHandler(activity).sendEmptyMessage(2219);
	}
}
