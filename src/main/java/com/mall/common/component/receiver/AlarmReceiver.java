/*
 * Starts AutoPushService on every broadcast it receives, ignoring the intent's contents; when the
 * service already runs, Android delivers the start to its onStartCommand instead of creating it
 * again.
 */
package com.mall.common.component.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mall.common.component.service.AutoPushService;

/**
 * Fired by the repeating alarm that BootReceiver sets (action elnodor.push.satrt.service); each
 * alarm starts AutoPushService, which polls the push server.
 */
public class AlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		context.startService(new Intent(context, AutoPushService.class));
	}
}
