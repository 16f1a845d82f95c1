/*
 * Background loader for the contact screen. It first shows cached company info, sending what 200,
 * or what 404 when the cache is empty or does not parse. It then loads AppConfig.config from
 * assets if it is still null, and starts ConnectUsFetchThread for fresh data when the network is
 * available.
 */
package unnamed;

import android.os.Message;
import android.text.TextUtils;

import com.mall.common.bean.CompanyInfo;
import com.mall.common.component.activity.ConnectUsActivity;

public class ConnectUsLoadThread extends Thread {
	
	private final ConnectUsActivity activity;

	public ConnectUsLoadThread(ConnectUsActivity connectUsActivity) {
		this.activity = connectUsActivity;
	}
	
	@Override
	public void run() {
		String cachedInfo = ConfigSaver.readCompanyCache(activity);
		if(!TextUtils.isEmpty(cachedInfo)){
			CompanyInfo info = AppDataParser.parseCompanyInfo(cachedInfo);
			
			// The message comes from the load handler, so sendToTarget delivers it back to that
			// handler.
			Message msg = ConnectUsActivity.getLoadHandler(activity).obtainMessage();
			if(info != null){
				msg.what = 200;
				msg.obj = info;
				msg.sendToTarget();
			}
			else{
				msg.what = 404;
				msg.sendToTarget();
			}
		}
		else{
			// 发送404
			ConnectUsActivity.getLoadHandler(activity).sendEmptyMessage(404);
		}
		
		if(AppConfig.config == null){
			AppConfig.config = AppDataParser.loadConfigFromAssets(activity);
		}
		
		// When offline, no fetch starts and only the cached or 404 result stays on screen.
		if(NetworkRequest.isNetworkAvailable(activity.mContext)){
			new ConnectUsFetchThread(activity).start();
		}
	}
}
