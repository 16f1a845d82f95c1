/*
 * Shows a city weather list with a search input and runs its fetches on background threads.
 * onCreate creates the handler, reads the screen width, builds the views and at once starts a
 * fetch for a fixed city with code 1; later fetches go through the static fetchWeather. The
 * progress bar starts visible. The city, input, adapter, progress bar and handler are exposed
 * through public static accessors that take the activity. parseStrings is a standalone helper that
 * turns an XML response into a list of strings.
 */
package com.mall.common.component.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Xml;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.mall.common.R;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import unnamed.WeatherCityAdapter;
import unnamed.WeatherClickListener;
import unnamed.WeatherFetchThread;
import unnamed.WeatherHandler;
import unnamed.ClipboardUtil;

public class WeatherActivity extends Activity {

	private WeatherCityAdapter cityAdapter;
	private EditText cityInput;
	private ListView cityList;
	private ProgressBar progressBar;
	private Button searchButton;
	/**
	 * Holds what ClipboardUtil.getScreenWidth returns; the adapter sizes its icons by it.
	 */
	int screenWidth = 0;

	private String city;
	private WeatherHandler weatherHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weather);

		weatherHandler = new WeatherHandler(this);
		// Must come before initViews, because the adapter receives screenWidth when it is
		// constructed.
		screenWidth = ClipboardUtil.getScreenWidth(this);
		initViews();
		fetchWeather(1, "北京");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void fetchWeather(int what, String city) {
		// Each call starts a new thread that carries the request code and the city, and calls are
		// not serialized against each other.
		new WeatherFetchThread(this, what, city).start();
	}

	// Collects the text of every <string> element
	public static ArrayList<String> parseStrings(String xml) {
		XmlPullParser parser = Xml.newPullParser();
		ArrayList<String> objs = new ArrayList<String>();
		try {
			parser.setInput(new StringReader(xml));
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String tag = parser.getName();
					// Matching is exact and case-sensitive, and only the element's text is kept,
					// so <string>a</string><string>b</string> yields [a, b].
					if ("string".equals(tag)) {
						objs.add(parser.nextText());
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			// Any parse error ends the loop and returns the strings collected so far. This
			// includes a <string> element with child elements, which nextText rejects.
			e.printStackTrace();
		}
		return objs;
	}

	private void initViews() {
		cityList = (ListView) findViewById(R.id._list_weather);
		cityInput = (EditText) findViewById(R.id._city_input);
		searchButton = (Button) findViewById(R.id.btn_apply);
		cityAdapter = new WeatherCityAdapter(this, screenWidth);
		cityList.setAdapter(cityAdapter);
		progressBar = (ProgressBar) findViewById(R.id._weather_progress);
		// Visible from the start, because onCreate fires a fetch right away.
		progressBar.setVisibility(View.VISIBLE);
		searchButton.setOnClickListener(new WeatherClickListener(this));
	}

	public static String setCity(WeatherActivity activity, String city) {
		return activity.city = city;
	}

	public static String getCity(WeatherActivity activity) {
		return activity.city;
	}

	public static void fetchWeather(WeatherActivity activity, int what, String city) {
		activity.fetchWeather(what, city);
	}

	public static EditText getCityInput(WeatherActivity activity) {
		return activity.cityInput;
	}

	public static ProgressBar getProgressBar(WeatherActivity activity) {
		return activity.progressBar;
	}

	public static WeatherCityAdapter getCityAdapter(WeatherActivity activity) {
		return activity.cityAdapter;
	}

	public static WeatherHandler getWeatherHandler(WeatherActivity activity) {
		return activity.weatherHandler;
	}
}
