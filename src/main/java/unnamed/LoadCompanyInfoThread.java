/*
 * Fetches company information on its own thread, parses it with AppDataParser, stores the result
 * on the application object and sends it to the handler as message 999. Unlike the ApiThread
 * tasks, it builds its parameters and client inside run, not in the constructor.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.mall.common.MallApplication;
import com.mall.common.bean.CompanyInfo;

import java.util.HashMap;

/**
 * 获取公司信息
 */
public class LoadCompanyInfoThread extends Thread
{
    
    private Activity activity;
    
    private Handler handler;
    
    private MallApplication app;
    
    public LoadCompanyInfoThread(Activity activity, Handler handler)
    {
        this.activity = activity;
        this.handler = handler;
        this.app = (MallApplication)activity.getApplication();
    }
    
    @Override
    public void run()
    {
        super.run();
        HashMap<String,String> params =
            AppDataParser.buildParamsWithDevice(this.activity);
            
        String jsonParams = AppDataParser.mapToJson(params);
        
        NetworkRequest networkRequest = new NetworkRequest();
        String result =
            networkRequest.sendPost(AppConfig.COMPANY_INFO_URL, jsonParams);
            
        // The reply is not checked first: whatever parseCompanyInfo returns for an empty or
        // missing reply is stored and sent as is.
        CompanyInfo info = AppDataParser.parseCompanyInfo(result);
        app.setCompanyInfo(info);
        Message message = new Message();
        message.what = 999;
        message.obj = info;
        handler.sendMessage(message);
    }
}
