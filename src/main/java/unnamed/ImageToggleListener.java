/*
 * Answers the big-image screen's share callback by making the share view visible, playing the
 * action-bar show animation on it, and flipping slide-to-finish support.
 */
package unnamed;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.mall.common.R;
import com.mall.common.component.activity.ShowBigImageActivity;

public class ImageToggleListener implements ShowBigImageCallback {

    final ShowBigImageActivity activity;

    public ImageToggleListener(final ShowBigImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showShareView() {
        ShowBigImageActivity.getShareView(activity).setVisibility(View.VISIBLE);
        ShowBigImageActivity.getShareView(activity).startAnimation(AnimationUtils.loadAnimation(activity, R.anim.actionbar_show_anim));
        // Inverts the current flag instead of setting a fixed value, so consecutive calls
        // alternate slide-finish support on and off.
        ShowBigImageActivity.setSupportSlideFinish(activity, !ShowBigImageActivity.isSupportSlideFinish(activity));
    }
}
