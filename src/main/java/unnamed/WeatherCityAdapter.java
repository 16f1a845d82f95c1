/*
 * Adapter for the weather list. setData swaps in the list of days and refreshes. getView inflates
 * or reuses a row and sets the date, degree and wind texts. It then hands each icon to setImage,
 * which sizes the view and looks up the drawable by name in the app's own package.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mall.common.R;
import com.mall.common.bean.Weather;
import com.mall.common.component.activity.WeatherActivity;

import java.util.List;

/**
 * One weather_item row per day. The two icons are drawables named by ClipboardUtil.getWeatherImage
 * and sized to a tenth of the screen width.
 */
public class WeatherCityAdapter extends BaseAdapter {
	private final WeatherActivity activity;
	/**
	 * Width passed in by the activity. The adapter uses it only to size the icons.
	 */
	private final int screenWidth;
	private List<Weather> data;

	public WeatherCityAdapter(WeatherActivity activity, int screenWidth) {
		this.activity = activity;
		this.screenWidth = screenWidth;
	}

	/**
	 * A null list empties the view.
	 */
	public void setData(List<Weather> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Returns zero for a null list, so getView is not reached before setData.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.weather_item, parent, false);
		}
		Weather weather = data.get(position);
		((TextView) convertView.findViewById(R.id.weather_item_date)).setText(weather.getDate());
		((TextView) convertView.findViewById(R.id.weather_item_degree)).setText(weather.getDegree());
		((TextView) convertView.findViewById(R.id.weather_item_wind)).setText(weather.getWind());
		// Both icons are set on every call, so a recycled row never keeps the previous day's
		// pictures.
		setImage((ImageView) convertView.findViewById(R.id.weather_item_image1), weather.getImage1());
		setImage((ImageView) convertView.findViewById(R.id.weather_item_image2), weather.getImage2());
		return convertView;
	}

	private void setImage(ImageView view, String name) {
		// The size comes from integer division: a width of 1080 gives 108 px icons, and 1079 gives
		// 107. The existing params object is changed in place.
		view.getLayoutParams().width = screenWidth / 10;
		view.getLayoutParams().height = screenWidth / 10;
		// getIdentifier returns 0 when no drawable has that name, and setImageResource with 0
		// leaves the view without an image.
		view.setImageResource(activity.getResources().getIdentifier(name, "drawable", activity.getPackageName()));
	}
}
