/*
 * Opens CaptureActivity from the utility menu when its view is tapped. No extras are passed, and
 * the utility activity stays on the back stack beneath it.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.mall.common.component.activity.CaptureActivity;
import com.mall.common.component.activity.UtilityActivity;

public class UtilityCaptureClickListener implements View.OnClickListener {

    final UtilityActivity activity;

    public UtilityCaptureClickListener(UtilityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, CaptureActivity.class);
        this.activity.startActivity(intent);
    }


}
