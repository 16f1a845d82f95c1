/*
 * Feeds a list view with addressee rows that show name, phone and address, a check mark on the row
 * at selectedIndex, and an edit control. Taps on the edit control reach the registered
 * OnItemClickListener through AddresseeClickListener. Row views are inflated once and then reused,
 * with an AddresseeViewHolder stored as the view tag so child views are not looked up again.
 */
package unnamed;

import com.mall.common.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mall.common.bean.Addressee;
import com.mall.common.component.activity.BaseActivity;

import java.util.List;

public class AddresseeAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Holds the holder of the row last bound; getView overwrites it on every call, so it only
	 * means something inside that call.
	 */
	AddresseeViewHolder holder = null;
	private boolean selectable = true;
	private int itemWidth = 0;
	private LayoutInflater inflater;
	private List<Addressee> addressees;
	/**
	 * Starts at 0, so the first row shows its check mark until setSelectedIndex is called; a
	 * change shows only after notifyDataSetChanged.
	 */
	private int selectedIndex = 0;
	/**
	 * Package-private so that AddresseeClickListener can read it at click time; while it is null,
	 * edit taps are ignored.
	 */
	OnItemClickListener listener = null;
	private OnDeleteListener deleteListener = null;

	public AddresseeAdapter() {
	}

	/**
	 * The activity is the context used to inflate rows, and itemWidth is the pixel width given to
	 * each row's left section. The list is kept as the caller passed it, so changes to it show
	 * after notifyDataSetChanged.
	 */
	public AddresseeAdapter(List<Addressee> addressees, BaseActivity activity,
			int itemWidth) {
		this.context = activity;
		inflater = LayoutInflater.from(context);
		this.addressees = addressees;
		this.itemWidth = itemWidth;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	public boolean isSelectable() {
		return selectable;
	}

	@Override
	public int getCount() {
		return addressees.size();
	}

	@Override
	public Object getItem(int position) {
		return addressees.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// children are cached in a new holder; otherwise the holder comes back from the tag.
		if (convertView == null) {
			holder = new AddresseeViewHolder();
			convertView = inflater.inflate(R.layout.address_list_item, parent,
					false);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.address_item_name);
			holder.phoneText = (TextView) convertView
					.findViewById(R.id.address_item_phone);
			holder.addressText = (TextView) convertView
					.findViewById(R.id.address_item_address);
			holder.checkIcon = (ImageView) convertView
					.findViewById(R.id.address_item_check);
			holder.contentLayout = (RelativeLayout) convertView
					.findViewById(R.id.address_content_layout);
			holder.leftLayout = (RelativeLayout) convertView
					.findViewById(R.id.address_item_layout_left);
			holder.editButton = (TextView) convertView
					.findViewById(R.id.address_item_edit);
			convertView.setTag(holder);
		} else {
			holder = (AddresseeViewHolder) convertView.getTag();
		}
		// Layout params are set again on every bind: the content fills the row and the left
		// section takes itemWidth, for example 300 px whatever the text length.
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		holder.contentLayout.setLayoutParams(p);
		p = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		holder.leftLayout.setLayoutParams(p);
		holder.nameText.setText(addressees.get(position).getName().trim());
		holder.phoneText.setText(addressees.get(position).getPhoneNum().trim());
		holder.addressText.setText(addressees.get(position).getAddress().trim());
		// INVISIBLE rather than GONE keeps the icon's space, so the text lines up the same on
		// selected and unselected rows.
		if (position == selectedIndex) {
			holder.checkIcon.setVisibility(View.VISIBLE);
		} else {
			holder.checkIcon.setVisibility(View.INVISIBLE);
		}
		// A new listener carrying the current position is attached on each bind, so a recycled row
		// reports its new position.
		holder.editButton.setOnClickListener(new AddresseeClickListener(
				AddresseeAdapter.this, position));
		return convertView;
	}
}
