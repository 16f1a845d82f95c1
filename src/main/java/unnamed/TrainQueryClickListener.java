/*
 * Starts a train timetable search from the query screen's three input fields. The field texts are
 * stored in the activity first. A non-empty train code starts a query of type 10 by code.
 * Otherwise a query of type 20 runs by start and arrive station, with an empty start station taken
 * as 北京 (Beijing). Both paths show the progress bar, which TrainQueryHandler hides when the result
 * arrives.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.mall.common.R;
import com.mall.common.component.activity.TrainQueryResultActivity;

public class TrainQueryClickListener implements View.OnClickListener {
    final TrainQueryResultActivity activity;

    public TrainQueryClickListener(TrainQueryResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        TrainQueryResultActivity.setStartStation(this.activity, TrainQueryResultActivity.getFromInput(this.activity).getText().toString());
        TrainQueryResultActivity.setArriveStation(this.activity, TrainQueryResultActivity.getToInput(this.activity).getText().toString());
        TrainQueryResultActivity.setTrainCode(this.activity, TrainQueryResultActivity.getTrainCodeInput(this.activity).getText().toString());
        if (TextUtils.isEmpty(TrainQueryResultActivity.getTrainCode(this.activity))) {
            if (TextUtils.isEmpty(TrainQueryResultActivity.getStartStation(this.activity))) {
                TrainQueryResultActivity.setStartStation(this.activity, "北京");
            }

            // The station query needs an arrive station. Without one, only a toast asking for the
            // destination appears and no query starts.
            if (TextUtils.isEmpty(TrainQueryResultActivity.getArriveStation(this.activity))) {
                Toast.makeText(this.activity, "您没有输入终点站", Toast.LENGTH_SHORT).show();
            } else {
                // The progress bar is looked up again for each query and stored in the activity,
                // where the handler reads it to hide it.
                TrainQueryResultActivity.setProgressBar(this.activity, (ProgressBar) this.activity.findViewById(R.id.train_progressbar));
                TrainQueryResultActivity.getProgressBar(this.activity).setVisibility(View.VISIBLE);
                TrainQueryResultActivity.startQuery(this.activity, 20);
            }
        } else {
            TrainQueryResultActivity.setProgressBar(this.activity, (ProgressBar) this.activity.findViewById(R.id.train_progressbar));
            TrainQueryResultActivity.getProgressBar(this.activity).setVisibility(View.VISIBLE);
            TrainQueryResultActivity.startQuery(this.activity, 10);
        }

    }
}
