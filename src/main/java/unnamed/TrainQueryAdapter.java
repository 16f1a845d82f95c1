/*
 * Adapter for the train query result list. setData swaps in a timetable list and asks the list to
 * refresh. getCount guards against a null list. getView inflates a row or reuses one and fills its
 * five text fields from the TimeTable at that position.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mall.common.R;
import com.mall.common.bean.TimeTable;
import com.mall.common.component.activity.TrainQueryResultActivity;

import java.util.List;

/**
 * One train_query_item row per timetable entry: train, its whole run, departure, arrival and
 * distance.
 */
public class TrainQueryAdapter extends BaseAdapter {
	private final TrainQueryResultActivity activity;
	private List<TimeTable> data;

	public TrainQueryAdapter(TrainQueryResultActivity activity) {
		this.activity = activity;
	}

	/**
	 * A null list empties the view.
	 */
	public void setData(List<TimeTable> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Returns zero for a null list, so no item is asked for before setData.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The row is inflated against the parent without being attached, so it takes the
			// parent's layout params. A recycled row is refilled in full below, because all five
			// fields are set on every call.
			convertView = LayoutInflater.from(activity).inflate(R.layout.train_query_item, parent, false);
		}
		// Two of the texts are joined from two getters. First station A and last station B give "A
		// - B", and start station S at time T gives "S T".
		TimeTable table = data.get(position);
		((TextView) convertView.findViewById(R.id.train_item_code)).setText(table.getTrainCode());
		((TextView) convertView.findViewById(R.id.train_item_run)).setText(table.getFirstStation() + " - " + table.getLastStation());
		((TextView) convertView.findViewById(R.id.train_item_start)).setText(table.getStartStation() + " " + table.getStartTime());
		((TextView) convertView.findViewById(R.id.train_item_arrive)).setText(table.getArriveStation() + " " + table.getArriveTime());
		((TextView) convertView.findViewById(R.id.train_item_km)).setText(table.getKM());
		return convertView;
	}
}
