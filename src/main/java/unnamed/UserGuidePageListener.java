/*
 * Passes the pager's page selection to the indicator that UserGuidePageActivity.getIndicator
 * returns for the held activity. Scroll callbacks are ignored.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.mall.common.component.activity.UserGuidePageActivity;

/**
 * Moves the guide's indicator to the page the pager shows.
 */
public class UserGuidePageListener implements ViewPager.OnPageChangeListener {
	final UserGuidePageActivity activity;

	public UserGuidePageListener(UserGuidePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// The indicator is fetched again on every selection and never cached, so it follows
		// whatever the activity holds at that moment.
		UserGuidePageActivity.getIndicator(this.activity).setCurrentPosition(position);
	}
}
