/*
 * Shows a list of strings, one TextView row per string.
 */
package unnamed;

import com.mall.common.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mall.common.component.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class StringListAdapter extends BaseAdapter {

	private List<String> items;

	private BaseActivity activity;

	private LayoutInflater inflater;
	/**
	 * Reassigned on each getView, so it refers only to the last row built.
	 */
	private TextView textView;

	public StringListAdapter(BaseActivity activity) {
		this.activity = activity;
		items = new ArrayList<String>();
		inflater = LayoutInflater.from(this.activity);
	}

	public String getItemText(int position) {
		return (items != null && items.size() != 0) ? items.get(position) : null;
	}

	/**
	 * Does not notify observers, so the shown rows change only after a later notifyDataSetChanged.
	 */
	public void clearItems() {
		if (items != null) {
			items.clear();
		}
	}

	/**
	 * Copies the elements. A null argument just empties the list.
	 */
	public void setItems(List<String> items) {
		this.items.clear();
		if (items != null) {
			this.items.addAll(items);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (items != null && items.size() != 0) ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getItemText(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new row on every call and ignores convertView.
		convertView = inflater.inflate(R.layout.item_textview, null);
		textView = (TextView) convertView.findViewById(R.id.tv);
		
		// Reads the list directly, so the position must be in range.
		textView.setText(items.get(position));
		return convertView;
	}
}
