/*
 * Main-thread handler for the contact screen. What 200 fills it from a CompanyInfo: the contact
 * text shows left-aligned in black at size 14, or as a gray, centered placeholder at size 16 when
 * the text is empty or the info is null. The contact image loads from its URL through the
 * application's image loader, or else a bundled drawable is decoded at screen size. What 404 shows
 * the bundled drawable and offers the Wi-Fi dialog when the device is offline.
 */
package unnamed;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;

import com.mall.common.MallApplication;
import com.mall.common.R;
import com.mall.common.bean.CompanyInfo;
import com.mall.common.component.activity.ConnectUsActivity;

public class ConnectUsHandler extends Handler {
	
	private final ConnectUsActivity activity;

	public ConnectUsHandler(ConnectUsActivity connectUsActivity) {
		this.activity = connectUsActivity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Late messages for a finishing activity are dropped so that the views of a closing screen
		// are left alone.
		if(activity == null || activity.isFinishing()){
			return;
		}
		
		switch (msg.what) {
		case 200:
			// 获取公司信息
			CompanyInfo company = (CompanyInfo) msg.obj;
			if(company != null){
				// 填充文字
				if(!TextUtils.isEmpty(company.getContactUs())){
					// This branch runs only for non-empty contact text; a null or "" value gets
					// the placeholder.
					ConnectUsActivity.getDescriptionText(activity)
						.setGravity(Gravity.LEFT);
					ConnectUsActivity.getDescriptionText(activity)
						.setTextColor(Color.BLACK);
					ConnectUsActivity.getDescriptionText(activity)
						.setTextSize(14);
					ConnectUsActivity.getDescriptionText(activity)
						.setText(company.getContactUs());
				}
				else{
					ConnectUsActivity.getDescriptionText(activity)
						.setGravity(Gravity.CENTER);
					ConnectUsActivity.getDescriptionText(activity)
						.setTextColor(activity.getResources().getColor(R.color.gray));
					ConnectUsActivity.getDescriptionText(activity)
						.setTextSize(16);
					ConnectUsActivity.getDescriptionText(activity)
						.setText("暂时未添加信息");
				}
				
				if(!TextUtils.isEmpty(company.getContactUsUrl())){
					ImageLoader loader = 
							((MallApplication) activity.getApplication()).getImageManager();
					// If the application has no image manager yet, a new one from
					// createImageManager is used for this load.
					if(loader == null){
						loader = MallApplication.createImageManager(activity);
					}
					
					loader.displayImage(company.getContactUsUrl(), 
							ConnectUsActivity.getDescImage(activity));
				}
				else{
					// 获取限定是宽度
					int screenWidth = AppUtils.getScreenWidth(activity);
					// The old bitmap is recycled and cleared before a new one replaces it, so a
					// repeated 200 message does not keep both bitmaps.
					if(ConnectUsActivity.getDescBitmap(activity) != null){
						ConnectUsActivity.getDescBitmap(activity).recycle();
						ConnectUsActivity.setDescBitmap(activity, null);
					}
					
					// The decode size is the width by half the width: a 720-pixel screen requests
					// 720 by 360.
					ConnectUsActivity.setDescBitmap(activity, 
							ImageLoader.decodeBitmap(activity.getResources(),
									R.drawable.connect_us_img, screenWidth, screenWidth / 2));
					ConnectUsActivity.getDescImage(activity)
						.setImageBitmap(ConnectUsActivity.getDescBitmap(activity));
				}
			}
			else{
				// 获取限定是宽度
				int screenWidth = AppUtils.getScreenWidth(activity.mContext);
				// A null info takes the same fallback image and placeholder text as empty fields
				// do.
				if(ConnectUsActivity.getDescBitmap(activity) != null){
					ConnectUsActivity.getDescBitmap(activity).recycle();
					ConnectUsActivity.setDescBitmap(activity, null);
				}
				
				ConnectUsActivity.setDescBitmap(activity, 
						ImageLoader.decodeBitmap(activity.getResources(),
								R.drawable.connect_us_img, screenWidth, screenWidth / 2));
				ConnectUsActivity.getDescImage(activity)
					.setImageBitmap(ConnectUsActivity.getDescBitmap(activity));
				
				ConnectUsActivity.getDescriptionText(activity)
					.setGravity(Gravity.CENTER);
				ConnectUsActivity.getDescriptionText(activity)
					.setTextColor(activity.getResources().getColor(R.color.gray));
				ConnectUsActivity.getDescriptionText(activity)
					.setTextSize(16);
				ConnectUsActivity.getDescriptionText(activity)
					.setText("暂时未添加信息");
			}
			
			break;
		// ConnectUsLoadThread sends 404 when the cache is empty or unparsable; the
		// wireless-settings prompt appears only if the network is also down.
		case 404:
			ConnectUsActivity.getDescImage(activity).setImageResource(R.drawable.connect_us_img);
			if (!NetworkRequest.isNetworkAvailable(activity.mContext)) {
				NetworkRequest.showWifiDialog(activity.mContext);
			}
			break;
		}
	}
}
