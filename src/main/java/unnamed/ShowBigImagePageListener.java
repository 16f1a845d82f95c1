/*
 * Keeps the large-image viewer in step with its pager. On each page change it moves the activity's
 * indicator to the new position and updates the slide-to-finish setting. Scroll progress and
 * scroll state events are ignored.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.mall.common.component.activity.ShowBigImageActivity;

public class ShowBigImagePageListener implements ViewPager.OnPageChangeListener {
    final ShowBigImageActivity activity;

    public ShowBigImagePageListener(ShowBigImageActivity activity) {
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
        ShowBigImageActivity.getIndicator(this.activity).setCurrentPosition(position);
        // only the first page allows closing the activity by sliding
        if (position == 0) {
            this.activity.setSupportSlideFinishPage(true);
        } else {
            this.activity.setSupportSlideFinishPage(false);
        }

    }
}
