/*
 * Serves an endlessly scrolling advert pager and pauses a handler's timed message while the user
 * touches it.
 */
package unnamed;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.MotionEvent;
import android.view.View;

import com.mall.common.bean.AdvertBean;

import java.util.ArrayList;
import java.util.List;

public class AdvertPagerAdapter extends FragmentStatePagerAdapter implements View.OnTouchListener {
	private Handler handler;
	public AdvertPagerAdapter(FragmentManager fm, Handler handler) {
		super(fm);
		this.handler = handler;
	}
	
	public void setAdverts(List<AdvertBean> adverts) {
		// The list is created once and cleared in place afterwards; notifying between the clear
		// and the refill drops the old pages even when null is passed.
		if (this.adverts == null) {
			this.adverts = new ArrayList<>();
		} else {
			this.adverts.clear();
		}
		notifyDataSetChanged();
		if (adverts != null) {
			this.adverts.addAll(adverts);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// A non-empty list reports Integer.MAX_VALUE pages so the pager keeps scrolling; getItem
		// wraps each position back onto the list.
		if (adverts != null && adverts.size() != 0) {
			return Integer.MAX_VALUE;
		}
		return 0;
	}

	@Override
	public Fragment getItem(int position) {
		// Example: with 3 adverts, position 7 maps to 7 % 3 = 1, which is the second advert.
		return AdvertFragment.newInstance(adverts.get(position % adverts.size()));
	}
	
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes every existing page rebuild after notifyDataSetChanged, so new
		// adverts replace the old fragments.
		return POSITION_NONE;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP: {
			handler.sendEmptyMessageDelayed(500, 5000);
			break;
		}
		default:
			handler.removeMessages(500);
		}
		return false;
	}
	
	private List<AdvertBean> adverts;
}
