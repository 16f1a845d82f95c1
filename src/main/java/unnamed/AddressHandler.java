/*
 * Runs on the handler's thread and turns address loads and delete results into list state on the
 * management activity. Message 2201 parses the JSON into the activity's address list and wraps it
 * in a new adapter sized to the list view's item width. It preselects the passed address when the
 * intent asks for it and gives the adapter an AddressRemoveListener that points back to this
 * handler. Messages 2219, 3222 and 3221 all use activity.addressAdapter, the adapter that 2201
 * assigns here.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.Toast;

import com.mall.common.bean.Addressee;
import com.mall.common.component.activity.ManagementAddressActivity;

/**
 * Address-list messages: 2201 builds the list from JSON, 2219 resets the selection to the first
 * entry, 3222 reloads the profile, 3221 shows a delete-failed toast; both end a delete, so selection is
 * allowed again.
 */
public class AddressHandler extends Handler {
	
	/**
	 * Activity whose fields and static accessors every case reads and writes;
	 * AddressRemoveListener reaches the activity through this field.
	 */
	ManagementAddressActivity activity;

	public AddressHandler(
			ManagementAddressActivity managementAddressActivity) {
		this.activity = managementAddressActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 2201:
			String output = (String) msg.obj;
			ManagementAddressActivity.setAddresses(activity, Addressee.createByJson(output));
			// The adapter wraps the list just stored on the activity, so later removals from that
			// list show up in the adapter.
			activity.addressAdapter = new AddresseeAdapter(ManagementAddressActivity.getAddresses(activity),
			                activity.mContext,
			                ManagementAddressActivity.getAddressList(activity).getItemWidth());
			ManagementAddressActivity.getAddressList(activity).setAdapter(activity.addressAdapter);
			ManagementAddressActivity.getAddressList(activity).setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			// The tag comes from the "ishaveData" extra; when the extra is absent it is null,
			// which TextUtils.isEmpty treats as empty, so no preselection happens.
			ManagementAddressActivity.setPendingTag(activity, activity.getIntent().getStringExtra("ishaveData"));
			
			// With "havedate" the loop marks the index whose id matches the passed address, which
			// stays the selected one.
			if (!TextUtils.isEmpty(ManagementAddressActivity.getPendingTag(activity))) {
				if (ManagementAddressActivity.getPendingTag(activity).equals("havedate")) {
					ManagementAddressActivity.setSelectedAddress(activity, (Addressee) activity.getIntent().getSerializableExtra("address"));
					for (int i = 0; i < ManagementAddressActivity.getAddresses(activity).size(); i++) {
						// The loop does not break, so with duplicate ids the last match wins; with
						// no match the adapter keeps whatever index it started with.
						if(ManagementAddressActivity.getSelectedAddress(activity).getId() == ManagementAddressActivity.getAddresses(activity).get(i).getId()) {
							activity.addressAdapter.setSelectedIndex(i);
						}
					}
				} else if (ManagementAddressActivity.getPendingTag(activity).equals("nodate")) {
			    }
			}
			activity.addressAdapter.setOnItemClickListener(new AddressRemoveListener(this));
			// The same adapter is set on the list a second time, now with the remove listener
			// attached.
			ManagementAddressActivity.getAddressList(activity).setAdapter(activity.addressAdapter);
			break;
		case 2219:
			// Index 0 and the first address are set together, so the highlighted row and the
			// stored choice agree.
			activity.addressAdapter.setSelectedIndex(0);
			ManagementAddressActivity.getAddressList(activity).setAdapter(activity.addressAdapter);
			activity.addressAdapter.notifyDataSetChanged();
			ManagementAddressActivity.setSelectedAddress(activity, ManagementAddressActivity.getAddresses(activity).get(0));
			break;
		case 3222:
			// AddressRemoveListener turned selection off when the delete began.
			activity.addressAdapter.setSelectable(true);
			new LoadProfileTask(activity.mContext,
					ManagementAddressActivity.getHandler(activity)).start();
			break;
		case 3221:
			activity.addressAdapter.setSelectable(true);
			Toast.makeText(activity, "删除失败", Toast.LENGTH_SHORT).show();
		default:
			break;
		}

	}
}
