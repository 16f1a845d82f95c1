/*
 * Shows the "contact us" page with a description text and a 2:1 image. The content is filled by
 * one of two background threads, chosen by network availability, and each thread is given only the
 * activity. Those threads reach the views, the bitmap and loadHandler through the public static
 * accessors. onDestroy recycles whatever bitmap was stored last.
 */
package com.mall.common.component.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mall.common.R;

import unnamed.AppUtils;
import unnamed.ConnectUsFetchThread;
import unnamed.ConnectUsHandler;
import unnamed.ConnectUsLoadThread;
import unnamed.NetworkRequest;

/**
 * @ClassName: ConnectUsActivity
 * @Description: 联系我们
 */

public class ConnectUsActivity extends BaseActivity implements View.OnClickListener {
	private View backView;
	private TextView titleText, subtitleText, descriptionText;
	private ImageView descImage;
	private Bitmap descBitmap;

	private Handler loadHandler = new ConnectUsHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_connect_us);
		setSupportSlideFinishPage(true);
		setTitleBarColor();
		initViews();
		// Runs after initViews, because it needs descImage.
		adjustImageHeight();

		titleText.setText("联系我们");
		subtitleText.setText("联系我们");

		// 有网络与无网络时使用不同的加载线程
		if (NetworkRequest.isNetworkAvailable(mContext)) {
			new ConnectUsFetchThread(this).start();
		} else {
			new ConnectUsLoadThread(this).start();
		}
	}

	private void initViews() {
		backView = findViewById(R.id.back_view);
		titleText = (TextView) findViewById(R.id.title_text);
		descImage = (ImageView) findViewById(R.id.image);
		subtitleText = (TextView) findViewById(R.id.subtitle_text);
		descriptionText = (TextView) findViewById(R.id.description_text);

		backView.setOnClickListener(this);
	}

	/**
	 * 根据当前设备的宽度来计算图片的高度，按宽高比2:1
	 */
	private void adjustImageHeight() {
		int width = AppUtils.getScreenWidth(this);
		// Half the screen width, rounded down: 720 gives 360.
		int imageHeight = width / 2; // 宽高比2:1

		ViewGroup.LayoutParams params = descImage.getLayoutParams();
		params.height = imageHeight;
		descImage.setLayoutParams(params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_view:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The image field is cleared before recycling, so accessors called later get null rather
		// than a view showing a recycled bitmap.
		descImage = null;

		if (descBitmap != null) {
			descBitmap.recycle();
		}
		descBitmap = null;
	}

	public static Bitmap setDescBitmap(ConnectUsActivity activity, Bitmap bitmap) {
		return activity.descBitmap = bitmap;
	}

	public static TextView getDescriptionText(ConnectUsActivity activity) {
		return activity.descriptionText;
	}

	public static ImageView getDescImage(ConnectUsActivity activity) {
		return activity.descImage;
	}

	public static Bitmap getDescBitmap(ConnectUsActivity activity) {
		return activity.descBitmap;
	}

	/**
	 * The only way code outside this class reaches loadHandler; nothing in this class sends to it.
	 */
	public static Handler getLoadHandler(ConnectUsActivity activity) {
		return activity.loadHandler;
	}
}
