package com.mall.common.component.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mall.common.MallApplication;
import com.mall.common.R;
import com.mall.common.bean.AppInfo;

import unnamed.AboutHandler;
import unnamed.CheckUpdateThread;
import unnamed.NetworkRequest;

/**
 * 
 * @描述：关于界面
 *
 */
public class AboutActivity extends BaseActivity implements OnClickListener {
	public ImageView qrCodeImage;
	public TextView descriptionText;
	public ScrollView scrollView;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_back:
			finish();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		setTitleBarColor();

		// 控件
		titleText = (TextView) findViewById(R.id.common_title);
		versionText = (TextView) findViewById(R.id.main_bottom_text);
		qrCodeImage = (ImageView) findViewById(R.id.about_qrcode);
		copyrightText = (TextView) findViewById(R.id.copyright_text);
		descriptionText = (TextView) findViewById(R.id.about_description);
		scrollView = (ScrollView) findViewById(R.id.about_scroll_view);
		findViewById(R.id.common_back).setOnClickListener(this);

		// Reuses an existing image loader and creates one only when none is set.
		if (mImageFetcher == null)
			mImageFetcher = MallApplication.createImageManager(this);

		titleText.setText("关于");
		versionText.setText("版本：" + ((MallApplication) getApplication()).getVersionName());

		appInfo = ((MallApplication) getApplication()).getAppInfo();

		copyrightText.setText(getResources().getString(
				R.string.mall_copyright,
				getResources().getString(R.string.app_name)));

		if (appInfo != null) {
			descriptionText.setText(appInfo.getDescription());
			// The QR image is requested only when a non-empty URL is cached; otherwise the view
			// keeps its layout default.
			if (appInfo.getQRCodeUrl() != null
					&& !TextUtils.isEmpty(appInfo.getQRCodeUrl()))
				mImageFetcher.displayImage(appInfo.getQRCodeUrl(), qrCodeImage);
		}

		titleText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				scrollView.scrollTo(0, 0);
			}
		});
		
		if (NetworkRequest.isNetworkAvailable(mContext)) {
			new CheckUpdateThread(mContext, handler).start();
		} else if (appInfo == null || TextUtils.isEmpty(appInfo.getDescription())) {
			NetworkRequest.showWifiDialog(mContext);
		}
	}

	/**
	 * Field initializers run before onCreate, so this handler already exists when onCreate passes
	 * it to the update thread, even though it is declared below.
	 */
	private Handler handler = new AboutHandler(this);

	AppInfo appInfo;
	TextView titleText;
	TextView versionText;
	TextView copyrightText;
}
