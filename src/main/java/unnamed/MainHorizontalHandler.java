/*
 * Main-thread handler for the main screen that switches on message codes. It resets advert click
 * counters (106), starts AppUpdateService (202), acts on an update-check result (201), fills the
 * profile header from personal-info JSON (5003), starts FetchDefaultListTask (5005), and updates
 * the cart badge from product-list JSON (2207).
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mall.common.R;
import com.mall.common.bean.Personal;
import com.mall.common.bean.ShopcarProduct;
import com.mall.common.component.activity.MainHorizontalActivity;
import com.mall.common.component.service.AppUpdateService;

import java.util.List;

import org.json.JSONException;

public class MainHorizontalHandler extends Handler {
	
	private final MainHorizontalActivity activity;
	/**
	 * Holds the most recent 5003 payload; only this handler writes it.
	 */
	private String personalJson;

	public MainHorizontalHandler(MainHorizontalActivity mainHorizontal) {
		this.activity = mainHorizontal;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 106:
			// The activity's ad-click flag is cleared before the stored per-advert counters are
			// set back to 0.
			MainHorizontalActivity.setHasAdClick(activity, false);
			
			PreferenceHelper preference = new PreferenceHelper(activity.mContext);
			// A null advert list counts as zero entries; an advert with id 12 resets the key
			// advert_click_count12.
			int length = AppConfig.adverts == null ? 0 : AppConfig.adverts.size();
			for(int i = 0; i < length; i++){
				preference.putInt("advert_click_count" + AppConfig.adverts.get(i).getId(), 0);
			}
			break;
		case 202:
			Intent intent = new Intent();
			intent.setClass(activity.mContext, AppUpdateService.class);
			intent.putExtra("updateurl", activity.updateUrl);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startService(intent);
			break;
		// msg.obj must be non-null; a "bad" result skips the dialog but still reaches the toggle
		// below.
		case 201:
			// The update dialog is shown only for a successful check that found a new version.
			if (!msg.obj.toString().equals("bad") && activity.hasNewVersion) {
				if (!MainHorizontalActivity.isRefreshing(activity)) {
				}
				// autoRefresh lets one new-version result open the dialog and is then cleared.
				// After that, a result opens the dialog only while refreshing is true.
				if (MainHorizontalActivity.isAutoRefresh(activity)) {
					MainHorizontalActivity.openUpdateDialog(activity);
					MainHorizontalActivity.setAutoRefresh(activity, false);
				}
				else {
					if (MainHorizontalActivity.isRefreshing(activity)) {
						MainHorizontalActivity.openUpdateDialog(activity);
					}
				}
			}
			// The refreshing flag flips on every 201 message, whatever the outcome.
			MainHorizontalActivity.setRefreshing(activity, 
					!MainHorizontalActivity.isRefreshing(activity));
			break;
		case 5003:
			personalJson = (String) msg.obj;
			Personal person = new Personal();
			try {
				// A JSONException from createJsons skips every view update below and is only
				// printed.
				person = person.createJsons(personalJson);

				// A present nickname is written into the phone label view, and the plain user-name
				// text is hidden.
				if (person.getNickName() != null) {
					MainHorizontalActivity.getNicknameView(activity).setVisibility(View.VISIBLE);
					MainHorizontalActivity.getUserNameText(activity).setVisibility(View.GONE);
					MainHorizontalActivity.getPhoneLabel(activity).setText(person.getNickName());
				} else {
					MainHorizontalActivity.getNicknameView(activity).setVisibility(View.GONE);
					MainHorizontalActivity.getUserNameText(activity).setVisibility(View.VISIBLE);
				}
				// For example, a total fee of 35.5 gives the text 为您节省35.5元.
				MainHorizontalActivity.getLevelLabel(activity).setText("为您节省"
						+ person.getTotalFee() + "元");

				// With an icon URL, the header background loads from the separate background URL,
				// and RoundedImageLoader fetches the avatar asynchronously.
				if (person.getIconUrl() == null) {
					MainHorizontalActivity.getLoginLayout(activity)
							.setBackgroundResource(R.drawable.default_bg);
					MainHorizontalActivity.getAvatarView(activity)
							.setImageResource(R.drawable.header_dbg);
				} else {
					MainHorizontalActivity.getLoginLayout(activity)
							.setBackgroundDrawable(MainHorizontalActivity
									.loadDrawableFromUrl(person.getIconBgUrl()));
					RoundedImageLoader loader = new RoundedImageLoader(person
							.getIconUrl().toString(), MainHorizontalActivity
							.getAvatarView(activity));
					loader.execute();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 5005:
			new FetchDefaultListTask(activity.mContext, 
					MainHorizontalActivity.getUiHandler(activity)).start();
			break;
		case 2207:
			List<ShopcarProduct> productList = 
					ShopcarProduct.createListByJson(String.valueOf(msg.obj));
			// A null or empty list hides the badges; three products set the badge count to 3.
			if (productList != null && productList.size() > 0) {
				MainHorizontalActivity.updateBadgeCount(activity, productList.size());
			}
			else{
				MainHorizontalActivity.hideActivityBadges(activity);
			}
			break;
		}
	}
}
