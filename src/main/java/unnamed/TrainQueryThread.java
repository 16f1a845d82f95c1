/*
 * Runs one train timetable query off the UI thread and posts the outcome to the activity's query
 * handler. Type 10 queries by train code, and type 20 by start and arrive station. Each sends its
 * parameters, with an empty UserID, to a path under the activity's baseUrl and parses the response
 * into TimeTable objects. The message's what field holds the query type, so the handler knows
 * which query ended.
 */
package unnamed;

import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.mall.common.bean.TimeTable;
import com.mall.common.component.activity.TrainQueryResultActivity;

import java.util.HashMap;
import java.util.Map;

public class TrainQueryThread extends Thread {
    final TrainQueryResultActivity activity;
    final int type;

    public TrainQueryThread(TrainQueryResultActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void run() {
        super.run();
        // One message serves every path. Its obj stays null unless a response was parsed.
        Message message = new Message();
        String response;
        Map<String, String> params;
        switch (type) {
            case 10:
                if (NetworkRequest.isNetworkAvailable(this.activity)) {
                    if (!TextUtils.isEmpty(TrainQueryResultActivity.getTrainCode(this.activity))) {
                        params = new HashMap();
                        params.put("TrainCode", TrainQueryResultActivity.getTrainCode(this.activity));
                        params.put("UserID", "");
                        response = NetworkHelper.getInstance().fetchWithParams(TrainQueryResultActivity.baseUrl + "/getStationAndTimeDataSetByLikeTrainCode", params);
                        message.obj = TrainQueryResultActivity.parseObjects(response, TimeTable.class);
                        break;
                    }

                    // With an empty train code the thread returns here, so no message reaches the
                    // handler.
                    return;
                }

                // Without a network, the toast is shown on the UI thread, because Toast must run
                // on a looper thread. The message is still sent afterwards with a null obj.
                this.activity.runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(activity, "请检查网络", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case 20:
                if (NetworkRequest.isNetworkAvailable(this.activity)) {
                    if (!TextUtils.isEmpty(TrainQueryResultActivity.getStartStation(this.activity)) && !TextUtils.isEmpty(TrainQueryResultActivity.getArriveStation(this.activity))) {
                        params = new HashMap();
                        params.put("StartStation", TrainQueryResultActivity.getStartStation(this.activity));
                        params.put("ArriveStation", TrainQueryResultActivity.getArriveStation(this.activity));
                        params.put("UserID", "");
                        response = NetworkHelper.getInstance().fetchWithParams(TrainQueryResultActivity.baseUrl + "/getStationAndTimeByStationName", params);
                        // A null response is posted with a null obj, so the progress bar is hidden.
                        if (response != null) {
                            message.obj = TrainQueryResultActivity.parseObjects(response, TimeTable.class);
                            break;
                        }

                        break;
                    }

                    // If either station is empty, the thread returns and nothing is posted.
                    return;
                }

                this.activity.runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(activity, "请检查网络", Toast.LENGTH_SHORT).show();
                    }
                });
        }

        // Set after the switch, so every path that reaches here tags the message with the query
        // type, for example 20 for a station query.
        message.what = this.type;
        TrainQueryResultActivity.getQueryHandler(this.activity).sendMessage(message);
    }
}
