/*
 * Runs the first-launch guide as a pager of AppConfig.guidePageCount pages with an indicator,
 * ended by finishGuide. The intent's enter extra decides how the guide exits. Any value other than
 * about, including a missing extra, records the first-enter flag and opens MainHorizontalActivity,
 * while about only closes the guide. With no guide pages configured, onCreate leaves at once the
 * same way but does not write the flag.
 */
package com.mall.common.component.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.mall.common.R;
import com.mall.common.view.custom.ViewPagerIndicator;

import unnamed.AppConfig;
import unnamed.ImagePagerAdapter;
import unnamed.UserGuidePageListener;
import unnamed.UserGuideFlingListener;
import unnamed.PreferenceHelper;

public class UserGuidePageActivity extends BaseActivity {

	private ViewPager viewPager;
	private ViewPagerIndicator indicator;
	private GestureDetector gestureDetector;
	private String enterFrom = "";

	final int[] guideImages = new int[] { R.drawable.navigationpage_1,
			R.drawable.navigationpage_2, R.drawable.navigationpage_3, R.drawable.navigationpage_4,
			R.drawable.experience };

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// When the fling detector reports it handled the event, the event is turned into
		// ACTION_CANCEL before normal dispatch. The pager and its children then drop that touch
		// instead of acting on it.
		if (gestureDetector.onTouchEvent(ev)) {
			ev.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_guide);
		// Replaces the empty-string default and is null when the extra is absent. The about checks
		// use "about".equals, so null is treated like any other value that is not about.
		enterFrom = getIntent().getStringExtra("enter");
		checkEnterFrom();
		gestureDetector = new GestureDetector(new UserGuideFlingListener(this));
		initViews();
		setupAdapter();
		setupListener();
	}

	private void setupListener() {
		viewPager.setOnPageChangeListener(new UserGuidePageListener(this));
	}

	private void setupAdapter() {
		ImagePagerAdapter guideAdapter = new ImagePagerAdapter(getSupportFragmentManager(),
				AppConfig.guidePageCount, enterFrom);
		viewPager.setAdapter(guideAdapter);
	}

	private void checkEnterFrom() {
		if (AppConfig.guidePageCount < 1) {
			if (!("about").equals(enterFrom)) {
				Intent intent = new Intent(this, MainHorizontalActivity.class);
				startActivity(intent);
			}
			// finish does not return from onCreate, so the views, adapter and listener are still
			// set up after it.
			finish();
		}
	}

	private void markFirstEnter() {
		PreferenceHelper config = new PreferenceHelper(this,
				"app_first_enter_config");
		// The key includes AppConfig.appVersion, so each version value writes its own flag.
		config.putBoolean("app_first_enter_flag_key"
				+ AppConfig.appVersion, false);
	}

	public void finishGuide(String enterFrom) {
		if (!("about").equals(enterFrom)) {
			markFirstEnter();
			Intent intent = new Intent(this, MainHorizontalActivity.class);
			startActivity(intent);
		}
		finish();
		overridePendingTransition(0, R.anim.fade_enlarge);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back ends the guide the same way as finishing it normally, including the flag write
			// and the main screen for entries that are not about.
			finishGuide(this.enterFrom);
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.guide_vp);
		indicator = (ViewPagerIndicator) findViewById(R.id.guide_indicator);
		indicator.setCount(AppConfig.guidePageCount);
		indicator.setMode(1);
		indicator.setCurrentPosition(0);
	}

	public static ViewPagerIndicator getIndicator(UserGuidePageActivity activity) {
		return activity.indicator;
	}

	public static ViewPager getViewPager(UserGuidePageActivity activity) {
		return activity.viewPager;
	}

	public static String getEnterFrom(UserGuidePageActivity activity) {
		return activity.enterFrom;
	}
}
