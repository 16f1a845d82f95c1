/*
 * Opens TrainQueryResultActivity from the utility menu when its view is tapped. No extras are
 * passed, and the utility activity stays on the back stack beneath it.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.mall.common.component.activity.TrainQueryResultActivity;
import com.mall.common.component.activity.UtilityActivity;

public class UtilityTrainClickListener implements View.OnClickListener {
    final UtilityActivity activity;

    public UtilityTrainClickListener(UtilityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, TrainQueryResultActivity.class);
        this.activity.startActivity(intent);
    }
}
