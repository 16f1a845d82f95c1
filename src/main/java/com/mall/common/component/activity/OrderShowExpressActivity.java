/*
 * Shows express tracking in a WebView. The trade number from the "expressid" extra is queried by
 * QueryOrderTask, whose result goes to OrderShowExpressHandler, and the handler reaches the
 * WebView through getWebView. The close text view ends the screen through its listener.
 */
package com.mall.common.component.activity;

import com.mall.common.R;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;
import android.widget.TextView;

import unnamed.OrderShowExpressHandler;
import unnamed.OrderShowExpressCloseListener;
import unnamed.QueryOrderTask;

/**
 * 显示快递信息
 */
public class OrderShowExpressActivity extends Activity {
	
	private WebView webView;
	private TextView close;
	
	private Handler handler = new OrderShowExpressHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_express_order);
		webView = (WebView) findViewById(R.id.callback_html_webView);
		close = (TextView) findViewById(R.id.call_back_close);

		// JavaScript is switched on before the query starts, so it applies to any page loaded
		// afterwards.
		webView.getSettings().setJavaScriptEnabled(true);//有javaScript代码用这段

		String tradeNo = getIntent().getStringExtra("expressid");

		//查询订单状态
		new QueryOrderTask(this, handler, tradeNo).start();
		
		close.setOnClickListener(new OrderShowExpressCloseListener(this));//监听关闭
	}

	public static WebView getWebView(OrderShowExpressActivity a) {
		return a.webView;
	}
}
