/*
 * Background thread that posts the base parameters to the company-info endpoint. When the reply
 * parses into a CompanyInfo, it sends that info to the activity's load handler as what 200.
 */
package unnamed;

import android.os.Message;
import android.text.TextUtils;

import com.mall.common.bean.CompanyInfo;
import com.mall.common.component.activity.ConnectUsActivity;

public class ConnectUsFetchThread extends Thread {

	private final ConnectUsActivity activity;

	public ConnectUsFetchThread(ConnectUsActivity connectUsActivity) {
		this.activity = connectUsActivity;
	}

	@Override
	public void run() {
		String data = AppDataParser.mapToJson(AppDataParser.buildBaseParams());
		String jsonStr = new NetworkRequest().sendPost(AppConfig.companyInfoUrl, data);

		// An empty reply or unparsable info sends nothing, so the screen keeps whatever the cached
		// load already showed.
		if (!TextUtils.isEmpty(jsonStr)) {
			CompanyInfo info = AppDataParser.parseCompanyInfo(jsonStr);
			if (info != null) {
				Message msg = ConnectUsActivity.getLoadHandler(activity).obtainMessage();
				msg.what = 200;
				msg.obj = info;
				msg.sendToTarget();
			}
		}
	}
}
