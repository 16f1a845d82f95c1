/*
 * Handler built without a Looper argument, so it runs on the thread that creates it; it writes
 * AboutActivity's descriptionText, mImageFetcher and qrCodeImage fields directly. Other what
 * values are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mall.common.bean.AppInfo;
import com.mall.common.component.activity.AboutActivity;

/**
 * 9876 carries the AppInfo from CheckUpdateThread: its description and QR code are shown as in
 * AboutActivity.onCreate.
 */
public class AboutHandler extends Handler {

	private final AboutActivity activity;

	public AboutHandler(AboutActivity aboutActivity) {
		this.activity = aboutActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 9876:
			// msg.obj must be an AppInfo; anything else throws ClassCastException here.
			AppInfo appInfo = (AppInfo) msg.obj;
			activity.descriptionText.setText(appInfo.getDescription());
			// An empty QR address leaves the image as it was.
			if (!TextUtils.isEmpty(appInfo.getQRCodeUrl()))
				activity.mImageFetcher.displayImage(appInfo.getQRCodeUrl(), activity.qrCodeImage);
			break;
		}
	}
}
