/*
 * Main-thread handler that fills the company-introduction screen from a CompanyInfo sent with what
 * 999. The description shows left-aligned in black at size 14. When the description is empty, or
 * no info arrived, the text area instead shows a gray, centered placeholder at size 16. The
 * picture comes from the description picture URL through the application's image loader when that
 * URL is set. Otherwise a bundled drawable is decoded to fit the screen width and stored on the
 * activity, and any bitmap it held before is recycled first.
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
import com.mall.common.component.activity.CompanyIntroduceActivity;

public class CompanyIntroHandler extends Handler {

	private final CompanyIntroduceActivity activity;

	public CompanyIntroHandler(CompanyIntroduceActivity companyIntroduceActivity) {
		this.activity = companyIntroduceActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages that arrive after the activity has started finishing, or before mContext is
		// set, are dropped so that no views of a closing screen are touched.
		if (activity.mContext == null || activity.mContext.isFinishing()) {
			return;
		}
		
		switch (msg.what) {
		// Only code 999 is handled; any other what value passes through the switch with no effect.
		case 999:
			// 获取公司信息
			CompanyInfo company = (CompanyInfo) msg.obj;
			if(company != null){
				// 填充文字
				if(!TextUtils.isEmpty(company.getDescription())){
					CompanyIntroduceActivity.getDescriptionText(activity)
						.setGravity(Gravity.LEFT);
					CompanyIntroduceActivity.getDescriptionText(activity)
						.setTextColor(Color.BLACK);
					CompanyIntroduceActivity.getDescriptionText(activity)
						.setTextSize(14);
					CompanyIntroduceActivity.getDescriptionText(activity)
						.setText(company.getDescription());
				}
				else{
					CompanyIntroduceActivity.getDescriptionText(activity)
						.setGravity(Gravity.CENTER);
					CompanyIntroduceActivity.getDescriptionText(activity)
						.setTextColor(activity.getResources().getColor(R.color.gray));
					CompanyIntroduceActivity.getDescriptionText(activity)
						.setTextSize(16);
					CompanyIntroduceActivity.getDescriptionText(activity)
						.setText("暂时未添加信息");
				}
				
				// TextUtils.isEmpty treats null and "" alike, so both fall back to the bundled
				// image.
				if(!TextUtils.isEmpty(company.getDescriptionPicUrl())){
					ImageLoader loader = 
							((MallApplication) activity.getApplication()).getImageManager();
					// If the application has no image manager yet, a new one from
					// createImageManager is used for this call.
					if(loader == null){
						loader = MallApplication.createImageManager(activity);
					}
					
					loader.displayImage(company.getDescriptionPicUrl(), 
							CompanyIntroduceActivity.getDescImage(activity));
				}
				else{
					int screenWidth = AppUtils.getScreenWidth(activity.mContext);
					// The previous bitmap is recycled and cleared before decoding, so repeated
					// messages do not keep the old bitmap's memory alive.
					if(CompanyIntroduceActivity.getDescBitmap(activity) != null){
						CompanyIntroduceActivity.getDescBitmap(activity).recycle();
						CompanyIntroduceActivity.setDescBitmap(activity, null);
					}
					
					// The requested size is the screen width by half of it, using integer
					// division: a 1080-pixel-wide screen asks for 1080 by 540.
					CompanyIntroduceActivity.setDescBitmap(activity, 
							ImageLoader.decodeBitmap(activity.getResources(),
									R.drawable.connect_us_img, screenWidth, screenWidth / 2));
					CompanyIntroduceActivity.getDescImage(activity)
					.setImageBitmap(CompanyIntroduceActivity.getDescBitmap(activity));
				}
			}
			else{
				// 获取限定是宽度
				int screenWidth = AppUtils.getScreenWidth(activity.mContext);
				// A null info gets the same fallback image as an empty picture URL, plus the
				// placeholder text.
				if(CompanyIntroduceActivity.getDescBitmap(activity) != null){
					CompanyIntroduceActivity.getDescBitmap(activity).recycle();
					CompanyIntroduceActivity.setDescBitmap(activity, null);
				}
				
				CompanyIntroduceActivity.setDescBitmap(activity, 
						ImageLoader.decodeBitmap(activity.getResources(),
								R.drawable.connect_us_img, screenWidth, screenWidth / 2));
				CompanyIntroduceActivity.getDescImage(activity)
					.setImageBitmap(CompanyIntroduceActivity.getDescBitmap(activity));
				
				CompanyIntroduceActivity.getDescriptionText(activity)
					.setGravity(Gravity.CENTER);
				CompanyIntroduceActivity.getDescriptionText(activity)
					.setTextColor(activity.getResources().getColor(R.color.gray));
				CompanyIntroduceActivity.getDescriptionText(activity)
					.setTextSize(16);
				CompanyIntroduceActivity.getDescriptionText(activity)
					.setText("暂时未添加信息");
			}
			break;
		}
	}
}
