/*
 * List adapter for the push message detail screen that reads the message list from the activity on
 * every call instead of holding its own copy. A null list counts as empty: getCount returns 0 and
 * getMessage returns null. Each row is inflated once and then reused, and a PushMessageViewHolder
 * stored in the row's tag caches the title, URL and time text views. getItem delegates to
 * getMessage, so both follow the same null rule.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mall.common.R;
import com.mall.common.bean.PushMessageBean;
import com.mall.common.component.activity.PushMsgDetailActivity;

public class PushMessageAdapter extends BaseAdapter {

    final PushMsgDetailActivity activity;

    public PushMessageAdapter(final PushMsgDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns null only when the list itself is null; any position is otherwise passed straight to
     * the list's get.
     */
    public PushMessageBean getMessage(int position) {
        if(PushMsgDetailActivity.getMessages(activity) != null) {
            return PushMsgDetailActivity.getMessages(activity).get(position);
        } else {
            return null;
        }
    }

    @Override
    public int getCount() {
        if(PushMsgDetailActivity.getMessages(activity) != null) {
            return PushMsgDetailActivity.getMessages(activity).size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PushMessageViewHolder holder = null;
        // A recycled row already carries its holder in its tag, so findViewById runs only for
        // newly inflated rows.
        if (null == convertView) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.mainlistitem, null);
            holder = new PushMessageViewHolder(this);
            holder.titleView = (TextView) convertView.findViewById(R.id.push_msg_title);
            holder.urlView = (TextView) convertView.findViewById(R.id.push_msg_url);
            holder.timeView = (TextView) convertView.findViewById(R.id.push_msg_time);
            convertView.setTag(holder);
        } else {
            holder = (PushMessageViewHolder) convertView.getTag();
        }

        PushMessageBean message = getMessage(position);
        if(message != null) {
            holder.titleView.setText(message.getTitle());
            holder.urlView.setText(message.getWebUrl());
            holder.timeView.setText(message.getTime());
        }

        return convertView;
    }
}
