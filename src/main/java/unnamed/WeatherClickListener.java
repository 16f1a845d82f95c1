/*
 * Starts a weather lookup for the city typed on the weather screen. The text is stored in the
 * activity first. A non-empty city shows the progress bar and fetches with type 1. An empty one is
 * replaced by 北京 (Beijing), and no fetch starts on this tap.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.mall.common.component.activity.WeatherActivity;

public class WeatherClickListener implements View.OnClickListener {
    final WeatherActivity activity;

    public WeatherClickListener(WeatherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        WeatherActivity.setCity(this.activity, WeatherActivity.getCityInput(this.activity).getText().toString());
        if (TextUtils.isEmpty(WeatherActivity.getCity(this.activity))) {
            WeatherActivity.setCity(this.activity,"北京");
        } else {
            WeatherActivity.getProgressBar(this.activity).setVisibility(View.VISIBLE);
            WeatherActivity.fetchWeather(this.activity, 1, WeatherActivity.getCity(this.activity));
        }

    }
}
