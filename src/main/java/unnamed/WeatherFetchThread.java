/*
 * Fetches a weather forecast for one city code off the UI thread and posts it to the activity's
 * weather handler. For type 1 it builds a getWeather URL from the configured service address and
 * parses the response into a flat list of strings. It then groups those strings into Weather
 * objects. The message's what field is the type, and its obj is the list, or null when nothing was
 * parsed.
 */
package unnamed;

import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.mall.common.bean.Weather;
import com.mall.common.component.activity.WeatherActivity;

import java.util.ArrayList;
import java.util.List;

public class WeatherFetchThread extends Thread {
    final String cityCode;
    final WeatherActivity activity;
    final int type;

    public WeatherFetchThread(WeatherActivity activity, int type, String cityCode) {
        this.activity = activity;
        this.type = type;
        this.cityCode = cityCode;
    }

    @Override
    public void run() {
        super.run();
        Message message = new Message();
        switch (type) {
            case 1:
                if (NetworkRequest.isNetworkAvailable(this.activity)) {
                    try {
                        // cityCode is appended as given, followed by an empty theUserID parameter.
                        String url = AppConfig.weatherServiceUrl + "/getWeather?theCityCode=" + cityCode + "&theUserID=";
                        Log.e("QQQZZZZZ", url);
                        String response = NetworkHelper.getInstance().fetch(url);
                        if (response != null) {
                            List values = WeatherActivity.parseStrings(response);
                            ArrayList weatherList = new ArrayList();
                            Weather weather = null;

                            // from index 7 on, every five values describe one day
                            for (int index = 7; index < values.size(); ++index) {
                                // Subtracting five for each finished day maps every index back to
                                // the range 7 to 11. With 15 values, indexes 7 to 11 make day one.
                                // Index 12 gives 12 - 5 = 7 and starts day two, but 13 and 14 only
                                // fill the degree and wind, so that partial day is never added.
                                switch (index - weatherList.size() * 5) {
                                    case 7:
                                        weather = new Weather();
                                        weather.setDate((String) values.get(index));
                                        break;
                                    case 8:
                                        weather.setDegree((String) values.get(index));
                                        break;
                                    case 9:
                                        weather.setWind((String) values.get(index));
                                        break;
                                    case 10:
                                        weather.setImage1(ClipboardUtil.getWeatherImage((String) values.get(index)));
                                        break;
                                    case 11:
                                        // Only case 11 adds the day, so a day enters the list once
                                        // all five of its fields are set.
                                        weather.setImage2(ClipboardUtil.getWeatherImage((String) values.get(index)));
                                        weatherList.add(weather);
                                }
                            }

                            message.obj = weatherList;
                            break;
                        }

                        // A null response is posted with a null obj, so the progress bar is hidden.
                        break;
                    } catch (Exception e) {
                        // Any exception while fetching or parsing is printed, and the message goes
                        // out with a null obj.
                        e.printStackTrace();
                        break;
                    }
                }

                // Reached for type 1 only when there is no network. The toast runs on the UI
                // thread, and the message then follows with a null obj.
                this.activity.runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(activity, "未连接网络", Toast.LENGTH_SHORT).show();
                    }
                });
        }

        message.what = this.type;
        WeatherActivity.getWeatherHandler(this.activity).sendMessage(message);
    }
}
