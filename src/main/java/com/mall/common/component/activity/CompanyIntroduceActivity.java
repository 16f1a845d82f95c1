/*
 * Shows a company introduction page, a description text plus a 2:1 image. The page is filled first
 * from the CompanyInfo cached in the application and then refreshed by a background thread when a
 * network is available. The image comes from ImageLoader when a picture URL exists; otherwise a
 * default drawable is decoded. The static accessors let code outside the class read the views and
 * swap the bitmap that onDestroy later recycles.
 */
package com.mall.common.component.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mall.common.MallApplication;
import com.mall.common.R;
import com.mall.common.bean.CompanyInfo;

import unnamed.AppUtils;
import unnamed.CompanyIntroHandler;
import unnamed.ImageLoader;
import unnamed.LoadCompanyInfoThread;
import unnamed.NetworkRequest;

public class CompanyIntroduceActivity extends BaseActivity implements
		View.OnClickListener {
	private View backView;
	private TextView titleText, subtitleText, descriptionText;
	private ImageView descImage;
	private Bitmap descBitmap;

	private Handler loadHandler = new CompanyIntroHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_connect_us);
		setTitleBarColor();
		initViews();
		// adjustImageHeight must follow initViews, because it needs descImage.
		adjustImageHeight();
		populateInfo();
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
		// Integer division: a 1080-pixel-wide screen gives 540, and 1081 also gives 540.
		int imageHeight = width / 2; // 宽高比2:1

		ViewGroup.LayoutParams params = descImage.getLayoutParams();
		params.height = imageHeight;
		descImage.setLayoutParams(params);
	}

	/**
	 * 加载展示信息
	 */
	private void populateInfo() {
		titleText.setText(getResources().getString(R.string.str_company_intro));
		subtitleText.setText(getResources().getString(R.string.str_company_intro));

		// Application 中是否保存有内存数据
		CompanyInfo info = ((MallApplication) getApplication()).getCompanyInfo();
		// Cached text is shown only when present. With no cache, the field keeps its layout text
		// until the refresh.
		if (info != null && !TextUtils.isEmpty(info.getDescription())) {
			descriptionText.setText(info.getDescription());
		}

		if (info != null && !TextUtils.isEmpty(info.getDescriptionPicUrl())) {
			ImageLoader imageLoader = ((MallApplication) getApplication()).getImageManager();
			if (imageLoader == null) {
				// Falls back to a fresh image manager when the application holds none.
				imageLoader = MallApplication.createImageManager(this);
			}
			imageLoader.displayImage(info.getDescriptionPicUrl(), descImage);
		} else { // 没有图片地址时显示默认图片
			int size = AppUtils.getScreenWidth(mContext);
			// Any earlier default bitmap is recycled before a new one replaces it, so only one
			// decoded copy is held.
			if (descBitmap != null) {
				descBitmap.recycle();
				descBitmap = null;
			}
			descBitmap = ImageLoader.decodeBitmap(getResources(),
					R.drawable.default_company_img, size, size / 2);
			descImage.setImageBitmap(descBitmap);
		}

		// 有网络，刷新
		if (NetworkRequest.isNetworkAvailable(mContext)) {
			new LoadCompanyInfoThread(this, loadHandler).start();
		} else if (info == null
				|| TextUtils.isEmpty(info.getDescription())) {
			NetworkRequest.showWifiDialog(mContext);
		}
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
		descImage = null;

		if (descBitmap != null) {
			descBitmap.recycle();
		}
		descBitmap = null;
	}

	public static Bitmap setDescBitmap(CompanyIntroduceActivity activity, Bitmap bitmap) {
		// Returns the bitmap just stored. The previous bitmap is not recycled here.
		return activity.descBitmap = bitmap;
	}

	public static TextView getDescriptionText(CompanyIntroduceActivity activity) {
		return activity.descriptionText;
	}

	public static ImageView getDescImage(CompanyIntroduceActivity activity) {
		return activity.descImage;
	}

	public static Bitmap getDescBitmap(CompanyIntroduceActivity activity) {
		return activity.descBitmap;
	}
}
