/*
 * Lists payment types, showing each type's code and name in a paytype_item row; rows are recycled
 * with a PayTypeHolder kept as the view tag.
 */
package unnamed;

import com.mall.common.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mall.common.bean.FindPayType;

import java.util.List;

public class PayTypeAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The caller's list is kept as passed, so changes to it appear after notifyDataSetChanged.
	 */
	List<FindPayType> payTypes;
	private LayoutInflater inflater;
	/**
	 * Reassigned on every getView call, so it is only valid within that call.
	 */
	private PayTypeHolder holder;
	public PayTypeAdapter(Context context,List<FindPayType> payTypes){
		this.context = context;
		this.payTypes = payTypes;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return payTypes.size();
	}

	@Override
	public Object getItem(int position) {
		return payTypes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The first use of a row inflates it and caches its two text views; recycled rows get the
		// holder back from their tag.
		if(convertView==null){
			holder = new PayTypeHolder();
			convertView = inflater.inflate(R.layout.paytype_item, null);
			holder.payCode = (TextView) convertView.findViewById(R.id.item_payType_code);
			holder.payName = (TextView) convertView.findViewById(R.id.item_payType_name);
		    convertView.setTag(holder);
		}else{
			holder = (PayTypeHolder) convertView.getTag();
		}
		holder.payCode.setText(payTypes.get(position).getPayCod());
		holder.payName.setText(payTypes.get(position).getPayName());
		return convertView;
	}

}
