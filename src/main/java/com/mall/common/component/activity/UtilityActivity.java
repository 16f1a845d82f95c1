package com.mall.common.component.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.mall.common.R;

import unnamed.UtilityCaptureClickListener;
import unnamed.UtilityWeatherClickListener;
import unnamed.UtilityTrainClickListener;

public class UtilityActivity extends Activity {
	private TextView phoneView;
	private TextView emailView;
	private TextView websiteView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_utility);
		initViews();
	}

	/**
	 * All three ids must exist in activity_utility; a missing one makes findViewById return null,
	 * and the listener call then throws.
	 */
	private void initViews() {
		phoneView = (TextView) findViewById(R.id._phone);
		emailView = (TextView) findViewById(R.id._email);
		websiteView = (TextView) findViewById(R.id._website);
		websiteView.setOnClickListener(new UtilityCaptureClickListener(this));
		phoneView.setOnClickListener(new UtilityWeatherClickListener(this));
		emailView.setOnClickListener(new UtilityTrainClickListener(this));
	}
}
