/*
 * Receives weather results posted by WeatherFetchThread. For type 1 it hides the progress bar and
 * hands the list in message.obj, which may be null, to the activity's city adapter. Other message
 * types do nothing beyond the superclass dispatch.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mall.common.component.activity.WeatherActivity;

import java.util.List;

@SuppressLint("HandlerLeak")
public class WeatherHandler extends Handler {
    final WeatherActivity activity;

    public WeatherHandler(WeatherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void dispatchMessage(Message message) {
        super.dispatchMessage(message);
        switch (message.what) {
            case 1:
                WeatherActivity.getProgressBar(this.activity).setVisibility(View.INVISIBLE);
                if (message != null) {
                    List weatherList = (List) message.obj;
                    WeatherActivity.getCityAdapter(this.activity).setData(weatherList);
                }
            default:
        }
    }
}
