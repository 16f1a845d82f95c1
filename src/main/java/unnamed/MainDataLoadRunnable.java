/*
 * Runnable that, when run, starts a MobileBindTask with the main activity's context and UI
 * handler, passing that handler in for the task to use.
 */
package unnamed;

import com.mall.common.component.activity.MainHorizontalActivity;

public class MainDataLoadRunnable implements Runnable {
	
	private final MainHorizontalActivity activity;

	public MainDataLoadRunnable(MainHorizontalActivity mainHorizontal) {
		this.activity = mainHorizontal;
	}

	@Override
	public void run() {
		new MobileBindTask(activity.mContext, 
				MainHorizontalActivity.getUiHandler(activity)).start();
	}
}
