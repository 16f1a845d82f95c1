/*
 * Requests the profile for the mobile number stored on the device and passes the reply text as
 * 2201, or an empty 3201 when none came.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

/**
 * 获取用户信息
 */
public class LoadProfileTask extends ApiThread
{
    
    public LoadProfileTask(Context context, Handler handler)
    {
        super(context, handler);
    }

    @Override
    public void run()
    {
        // The number is read in run, on the worker thread, so it is the value stored when the
        // thread runs, not when it was built.
        String current = AppUtils.getMobileNumber(context);
        params.put("mobileNumber", current);
        String result =
            client.sendPost(AppConfig.PROFILE_URL,
                AppDataParser.mapToJson(params));
        
        if (result == null || TextUtils.isEmpty(result))
        {
            handler.sendEmptyMessage(3201);
        }
        else
        {
            Message message = handler.obtainMessage();
            message.obj = result;
            message.what = 2201;
            handler.sendMessage(message);
        }
        
        client.cancel();
    }

}
