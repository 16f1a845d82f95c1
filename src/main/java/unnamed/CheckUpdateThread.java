/*
 * Posts a check-update request built from device parameters, parses the reply into an AppInfo and
 * shares it: saved through LastAppInfoStore, set on the application object and sent to the handler
 * as message 9876. It takes an Activity rather than a Context because it reaches the application
 * object through it.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mall.common.MallApplication;
import com.mall.common.bean.AppInfo;

import java.util.HashMap;

public class CheckUpdateThread extends Thread
{
    
    protected Handler handler;
    
    protected NetworkRequest client;
    
    protected HashMap<String,String> params;
    
    protected Activity activity;
    
    private MallApplication app;
    
    public CheckUpdateThread(Activity activity,Handler handler)
    {
        this.activity=activity;
        this.handler = handler;
        this.client = new NetworkRequest();
        this.params = AppDataParser.buildParamsWithDevice(this.activity);
        this.app= (MallApplication)this.activity.getApplication();
    }
    
    @Override
    public void run()
    {
        
        String result =
            client.sendPost(AppConfig.CHECK_UPDATE_URL,
                AppDataParser.mapToJson(params));
        
        if (!TextUtils.isEmpty(result))
        {
            AppInfo appInfo = AppInfo.parserAppInfo(result);
            // This runs before the null check, so the store is called even when parsing gives
            // null.
            LastAppInfoStore.saveLastAppInfo(activity, appInfo);
            if (appInfo != null)
            {
                app.setAppInfo(appInfo);
                app.setToken(appInfo.getDownloadUrl());
                // The handler may be null; the application state is still updated in that case.
                if (handler != null)
                {
                    Message msg = handler.obtainMessage();
                    msg.obj = appInfo;
                    msg.what = 9876;
                    msg.sendToTarget();
                }
            }
        }
    }
}
