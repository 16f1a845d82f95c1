/*
 * Receives train query results posted by TrainQueryThread on the thread that owns this handler.
 * For both message types, 10 for a train-code query and 20 for a station query, it hides the
 * progress bar. It then passes the list in message.obj, which may be null, to the activity's
 * result adapter.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mall.common.component.activity.TrainQueryResultActivity;

import java.util.List;

@SuppressLint("HandlerLeak")
public class TrainQueryHandler extends Handler {
    final TrainQueryResultActivity activity;

    public TrainQueryHandler(TrainQueryResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void dispatchMessage(Message message) {
        // The superclass call runs the message's callback or handleMessage before the switch
        // below.
        super.dispatchMessage(message);
        List timeTables;
        switch (message.what) {
            case 10:
                TrainQueryResultActivity.getProgressBar(this.activity).setVisibility(View.INVISIBLE);
                if (message != null) {
                    timeTables = (List) message.obj;
                    TrainQueryResultActivity.getResultAdapter(this.activity).setData(timeTables);
                }
                break;
            case 20:
                TrainQueryResultActivity.getProgressBar(this.activity).setVisibility(View.INVISIBLE);
                if (message != null) {
                    timeTables = (List) message.obj;
                    TrainQueryResultActivity.getResultAdapter(this.activity).setData(timeTables);
                }
        }

    }
}
