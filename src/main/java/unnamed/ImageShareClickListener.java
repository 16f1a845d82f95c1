/*
 * Share button of the big-image screen: on click it shares the screen's share content with the url
 * of the image on the current pager page, read through ShowBigImageActivity's static accessors.
 */
package unnamed;

import android.view.View;

import com.mall.common.component.activity.ShowBigImageActivity;

public class ImageShareClickListener implements View.OnClickListener {

    final ShowBigImageActivity activity;

    public ImageShareClickListener(final ShowBigImageActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // Shares the image on the pager's current page. imageUrls must have an entry at that
        // index.
        ShareHelper.shareByUmeng(activity, ShowBigImageActivity.getShareContent(activity), (String) ShowBigImageActivity.getImageUrls(activity).get(ShowBigImageActivity.getViewPager(activity).getCurrentItem()));
    }
}
