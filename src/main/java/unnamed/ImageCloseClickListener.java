/*
 * Closes the big-image screen when the view is clicked; a null activity reference makes the click
 * a no-op.
 */
package unnamed;

import android.view.View;

import com.mall.common.component.activity.ShowBigImageActivity;

public class ImageCloseClickListener implements View.OnClickListener {

    final ShowBigImageActivity activity;

    public ImageCloseClickListener(final ShowBigImageActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if(activity != null) {
            activity.finish();
        }
    }
}
