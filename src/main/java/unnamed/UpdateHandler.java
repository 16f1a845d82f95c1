/*
 * Handles update events on the looper of the thread that created it: what 0 shows the download
 * notification, and what 1, sent by ApkDownloadTask with the downloaded File, cancels notification
 * 12 and installs that file.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.mall.common.component.service.AppUpdateService;

import java.io.File;

public class UpdateHandler extends Handler{
	final AppUpdateService service;
	
	public UpdateHandler(AppUpdateService service)
    {
        super();
        this.service = service;
    }
	
	public void handleMessage(Message message){
		switch(message.what){
		default:
			break;
		case 0: 
			AppUpdateService.showDownloadNotification(service);
			break;
		case 1:
			AppUpdateService.getNotificationManager(service).cancel(12);
			File file = (File)message.obj;
			AppUpdateService.installApk(service, file);
			break;
		}
	}
}
