/*
 * Shows a utility menu of three text items, each wired in initViews to its own click listener
 * built with this activity.
 */
package com.mall.common.component.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.mall.common.R;

import unnamed.UtilityCaptureClickListener;
import unnamed.UtilityWeatherClickListener;
import unnamed.UtilityTrainClickListener;

public class UtilityActivity extends Activity {
	private TextView weatherView;
	private TextView trainView;
	private TextView scanView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_utility);
		initViews();
	}

	private void initViews() {
		// The views are found by the ids _phone, _email and _website and stored as weatherView,
		// trainView and scanView. Each listener follows the field its view is stored in, not the
		// id.
		weatherView = (TextView) findViewById(R.id._phone);
		trainView = (TextView) findViewById(R.id._email);
		scanView = (TextView) findViewById(R.id._website);
		scanView.setOnClickListener(new UtilityCaptureClickListener(this));
		weatherView.setOnClickListener(new UtilityWeatherClickListener(this));
		trainView.setOnClickListener(new UtilityTrainClickListener(this));
	}
}
