/*
 * Shows the user agreement in a WebView, loading the URL from the intent's url extra. The screen
 * has a fixed title, a hidden right header item and a close listener on the left header area.
 */
package com.mall.common.component.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mall.common.R;

import unnamed.UserAgreementCloseListener;
import unnamed.UserAgreementChromeClient;

public class UserAgreementActivity extends BaseActivity {
	
	private WebView webView;
	private ProgressBar progressBar;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_agreement);
		setTitleBarColor();
		progressBar = (ProgressBar) findViewById(R.id.pb_show);
		// 100 matches the 0 to 100 range in which WebView reports loading progress.
		progressBar.setMax(100);
		((TextView) findViewById(R.id.tv_head)).setText("软件许可及服务协议");
		findViewById(R.id.tv_head_right).setVisibility(View.INVISIBLE);
		findViewById(R.id.ll_head_left).setOnClickListener(new UserAgreementCloseListener(this));
		url = getIntent().getStringExtra("url");
		webView = (WebView) findViewById(R.id.wv_show);
		webView.setWebChromeClient(new UserAgreementChromeClient(this));
		webView.getSettings().setBuiltInZoomControls(true);
		webView.loadUrl(url);
		setSupportSlideFinishPage(true);
	}
	
	/**
	 * Lets code that holds the activity reach the progress bar, the only field this class exposes.
	 */
	public static ProgressBar getProgressBar(UserAgreementActivity activity) {
		return activity.progressBar;
	}
}
