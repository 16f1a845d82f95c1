/*
 * Supplies the large-image viewer's pages: one BigImagePageFragment per URL in the activity's
 * image list, each given the activity's page callback. A null list counts as zero pages. As a
 * FragmentStatePagerAdapter, it may drop off-screen pages and build them again through getItem.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.mall.common.component.activity.ShowBigImageActivity;

public class ShowBigImagePagerAdapter extends FragmentStatePagerAdapter {
    final ShowBigImageActivity activity;

    public ShowBigImagePagerAdapter(ShowBigImageActivity activity, FragmentManager manager) {
        super(manager);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return ShowBigImageActivity.getImageUrls(this.activity) == null ? 0 : ShowBigImageActivity.getImageUrls(this.activity).size();
    }

    @Override
    public Fragment getItem(int position) {
        return BigImagePageFragment.newInstance((String) ShowBigImageActivity.getImageUrls(this.activity).get(position), ShowBigImageActivity.getPageCallback(this.activity));
    }
}
