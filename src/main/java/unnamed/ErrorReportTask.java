/*
 * Uploads a crash report on a worker thread. It copies the fields of an ExceptionInfo into the
 * request params, reads the saved crash log file into one string, and posts everything as JSON. No
 * handler is given to the base class, so the outcome of the post is not reported back to any
 * caller.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.mall.common.bean.ExceptionInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * 错误日志提交
 *
 */
public class ErrorReportTask extends ApiThread{

    private ExceptionInfo exceptionInfo;

	public ErrorReportTask(Activity context,ExceptionInfo exceptionInfo) {
		super(context, null);
        this.exceptionInfo=exceptionInfo;
	}

	@Override
	public void run() {
        // With null info, only whatever params already holds is posted.
        if(exceptionInfo!=null){
            params.put("errorMessage", exceptionInfo.getErrorMessage());
            params.put("system", exceptionInfo.getSystem());
            params.put("manufacturer", exceptionInfo.getManufacturer());
            params.put("model", exceptionInfo.getModel());
            params.put("radio", exceptionInfo.getRadio());
            params.put("crashTime", exceptionInfo.getCrashTime()+"");
            params.put("email", exceptionInfo.getEmail());
            params.put("description", exceptionInfo.getDescription());
            String errorLog="";
            // A blank path, or a file that cannot be found, leaves errorLog as an empty string, so
            // the errorLog key is always sent when info is present.
            if(!TextUtils.isEmpty(exceptionInfo.getCrashLogPath())){
                FileInputStream fis= null;
                try {
                    fis = new FileInputStream(new File(exceptionInfo.getCrashLogPath()));
                    errorLog= ConfigSaver.streamToString(fis);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
            params.put("errorLog", errorLog);
        }

        client.sendPost(AppConfig.ERROR_REPORT, AppDataParser.mapToJson(this.params));
        client.cancel();
	}
}
