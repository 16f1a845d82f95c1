/*
 * Downloads the update APK from the service's update URL, then sends the File to the service's
 * handler as obj with what 1, the pair UpdateHandler reads to install an APK.
 */
package unnamed;

import android.os.Message;

import com.mall.common.component.service.AppUpdateService;

import java.io.File;

public class ApkDownloadTask implements Runnable{

	final AppUpdateService service;
	
	public ApkDownloadTask(AppUpdateService service){
		this.service = service;
	}
	
	@Override
	public void run(){
		File file = service.downloadApk(AppUpdateService.getUpdateUrl(service));
		Message message = new Message();
		message.what = 1;
		message.obj = file;
		AppUpdateService.getHandler(service).sendMessage(message);
	}
}
