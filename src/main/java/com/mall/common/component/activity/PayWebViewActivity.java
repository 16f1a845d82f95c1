/*
 * Loads a payment page from the "url" extra into a WebView and lets the page's scripts call
 * viewOrderInAndroid. That method opens the order details for a trade number and closes the
 * payment screen.
 */
package com.mall.common.component.activity;

import com.mall.common.R;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.mall.common.bean.Order;

import unnamed.PayWebViewClient;

/**
 * 显示支付页面
 */
public class PayWebViewActivity extends BaseActivity {

	private WebView contentWebView;

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_web_view);
		String url = getIntent().getStringExtra("url");
		contentWebView = (WebView) findViewById(R.id.content_webView);
		contentWebView.getSettings().setJavaScriptEnabled(true);//有javaScript代码用这段
		
		contentWebView.setWebViewClient(new PayWebViewClient(this));
		
		contentWebView.loadUrl(url);
		
		// 页面中的脚本通过 "wst" 调用本类的方法
		contentWebView.addJavascriptInterface(this, "wst");
	}

	/**
	 * This annotation is what exposes the method to page scripts on current Android versions; a
	 * page calls it as wst.viewOrderInAndroid(tradeNo).
	 */
	@android.webkit.JavascriptInterface
	public void viewOrderInAndroid(String tradeNo) {
		// Only the trade number is set. OrderLineActivity reads this order under "orderid" and,
		// because the trade number is not null, queries the order's status.
		Order order = new Order();
		order.setTradeNo(tradeNo);
		Intent intent = new Intent(mContext,OrderLineActivity.class);
		intent.putExtra("orderid", order);
		mContext.startActivity(intent);
		mContext.finish();
	}
}
