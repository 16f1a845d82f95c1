/*
 * On device unlock or on the custom start action, schedules a repeating wake-up alarm that
 * broadcasts to AlarmReceiver.
 */
package com.mall.common.component.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class BootReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if(Intent.ACTION_USER_PRESENT.equals(intent.getAction()) || intent.getAction().equals("elnodor.push.satrt")){
			Intent i = new Intent(context,AlarmReceiver.class);
			i.setAction("elnodor.push.satrt.service");
			// Request code 0 with no flags returns the same PendingIntent each time, so the alarm
			// set below replaces an earlier one instead of adding another.
			PendingIntent pi =  PendingIntent.getBroadcast(context, 0, i, 0);
			long firstTime = SystemClock.elapsedRealtime();
		    AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		    // Fires first at once, then every 5 * 10 * 60 * 1000 = 3,000,000 ms (50 minutes),
		    // waking the device if it is asleep.
		    am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime, 5 * 10 * 60 * 1000, pi);
		}
	}

}
