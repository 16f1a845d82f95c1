/*
 * Requests a verification code for the mobile number passed in, not the stored one, and reports
 * 2203 when the reply contains "success", else 3203.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

/**
 * 获取验证码
 */
public class VerifyCodeTask extends ApiThread
{

    private String mobileNumber;

    public VerifyCodeTask(Context context, Handler handler, String mobileNumber)
    {
        super(context, handler);
        this.mobileNumber = mobileNumber;
    }

    @Override
    public void run()
    {
        // run does not call super.run(); nothing is lost, because ApiThread leaves Thread's empty
        // run in place.
        params.put("mobileNumber", mobileNumber);
        String result =
            client.sendPost(AppConfig.VERIFY_CODE_URL,
                AppDataParser.mapToJson(params));
        
        if (result == null || TextUtils.isEmpty(result))
        {
            handler.sendEmptyMessage(3203);
        }
        else
        {
            if (result.contains("success"))
            {
                handler.sendEmptyMessage(2203);
            }
            else
            {
                handler.sendEmptyMessage(3203);
            }
        }
        client.cancel();
    }

}
