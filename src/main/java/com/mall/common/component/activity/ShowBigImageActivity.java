/*
 * Shows a swipeable full-screen pager of images, with a page indicator kept in step. The image
 * URLs, the starting index and the share text come from the launching intent. onCreate reads those
 * extras and attaches close and share click listeners and a page-change listener, each built
 * around this activity, then sets up the pager. Public static accessors hand the private fields
 * (indicator, pager, URL list, callback, share view and share text) to any code that holds the
 * activity instance.
 */
package com.mall.common.component.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.mall.common.R;
import com.mall.common.view.custom.ViewPagerIndicator;

import java.util.ArrayList;

import unnamed.ImageCloseClickListener;
import unnamed.ImageShareClickListener;
import unnamed.ImageToggleListener;
import unnamed.ShowBigImagePageListener;
import unnamed.ShowBigImageCallback;
import unnamed.ShowBigImagePagerAdapter;

public class ShowBigImageActivity extends BaseActivity {

	private ArrayList<String> imageUrls;
	private int imageIndex;
	private ViewPager viewPager;
	private ShowBigImagePagerAdapter imageAdapter;
	private ViewPagerIndicator indicator;
	private String shareContent;
	private View shareView;
	private View closeButton;
	private View shareButton;
	private ShowBigImageCallback pageCallback;

	/**
	 * Starts true and changes only through the static setter below. It is separate from the
	 * BaseActivity setting that onCreate chooses with setSupportSlideFinishPage.
	 */
	private boolean supportSlideFinish = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_big_image);
		shareContent = getIntent().getStringExtra("product_share_content");
		imageIndex = getIntent().getIntExtra("image_index", 0);
		imageUrls = getIntent().getStringArrayListExtra("image_picurls");
		shareView = findViewById(R.id.show_big_image_top);
		closeButton = findViewById(R.id.ll_head_left);
		shareButton = findViewById(R.id.show_big_image_save);
		// Slide-to-finish on the base activity is on only when the pager opens on the first image,
		// index 0, which is also the default when the extra is absent. Any later starting index
		// turns it off.
		if (imageIndex == 0) {
			this.setSupportSlideFinishPage(true);
		} else {
			this.setSupportSlideFinishPage(false);
		}
		closeButton.setOnClickListener(new ImageCloseClickListener(this));
        shareButton.setOnClickListener(new ImageShareClickListener(this));
		pageCallback = new ImageToggleListener(this);
		imageAdapter = new ShowBigImagePagerAdapter(this,
				getSupportFragmentManager());
		viewPager = (ViewPager) findViewById(R.id.show_big_image_vp);
		viewPager.setAdapter(imageAdapter);
		// Runs after setAdapter because the pager needs its adapter to move to a page. The
		// page-change listener is attached only at the end, so this first move does not reach it,
		// and the indicator is positioned directly instead.
		viewPager.setCurrentItem(imageIndex);
		viewPager.setPageMargin(10);
		// Keeps up to two pages on each side of the current page alive.
		viewPager.setOffscreenPageLimit(2);
		indicator = (ViewPagerIndicator) findViewById(R.id.guide_indicator);
		// A missing URL list gives the indicator a count of 0 instead of throwing a
		// NullPointerException.
		indicator.setCount(imageUrls == null ? 0 : imageUrls.size());
		indicator.setCurrentPosition(imageIndex);
		indicator.setMode(1);
		viewPager.setOnPageChangeListener(new ShowBigImagePageListener(this));
	}
	
	public static String getShareContent(ShowBigImageActivity activity) {
		return activity.shareContent;
	}
	public static boolean setSupportSlideFinish(ShowBigImageActivity activity, boolean supportSlideFinish) {
		return activity.supportSlideFinish = supportSlideFinish;
	}
	public static boolean isSupportSlideFinish(ShowBigImageActivity activity) {
		return activity.supportSlideFinish;
	}

	public static ViewPagerIndicator getIndicator(ShowBigImageActivity activity) {
		return activity.indicator;
	}

	public static ViewPager getViewPager(ShowBigImageActivity activity) {
		return activity.viewPager;
	}

	public static ShowBigImageCallback getPageCallback(ShowBigImageActivity activity) {
		return activity.pageCallback;
	}

	public static ArrayList getImageUrls(ShowBigImageActivity activity) {
		return activity.imageUrls;
	}

	public static View getShareView(ShowBigImageActivity activity) {
		return activity.shareView;
	}

}
