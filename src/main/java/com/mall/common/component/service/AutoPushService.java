/*
 * Fetches push messages on a background PushFetchTask thread at each start and turns a message
 * list into one notification. The last push time is kept under lastTime in the pushconfig
 * preferences, defaults to 0, and is read and saved through the static accessors. The notification
 * shows the title of a single message or the count of several.
 */
package com.mall.common.component.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.mall.common.R;
import com.mall.common.bean.PushMessageBean;
import com.mall.common.component.activity.PushMsgDetailActivity;

import java.util.ArrayList;

import unnamed.PushFetchTask;

/**
 * 推送消息通知服务
 *
 */
public class AutoPushService extends Service {

	private NotificationManager notificationManager;

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		new Thread(new PushFetchTask(this)).start();
	}

	private long getLastPushTime() {
		SharedPreferences sp = this.getSharedPreferences("pushconfig", Context.MODE_PRIVATE);
		return sp.getLong("lastTime", 0);
	}

	/**
	 * 保存推送时间
	 */
	private void saveLastPushTime(long time) {
		SharedPreferences sp = this.getSharedPreferences("pushconfig", Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = sp.edit();
		editor.putLong("lastTime", time);
		// commit writes synchronously and returns only once the value is stored.
		editor.commit();
	}

	/**
	 * The list must not be empty, because element 0 is read both in the single-message branch and
	 * when the click target is chosen.
	 */
	private void showPushNotification(Context context, ArrayList<PushMessageBean> list) {
		Notification notification = null;
		int icon = R.drawable.icon;
		CharSequence ticker = null;
		RemoteViews remoteViews = null;
		// For example, three messages give the ticker and text 您有3条信息！.
		if (list.size() > 1) {
			ticker = "您有" + list.size() + "条信息！";
			notification = new Notification(icon, ticker, System.currentTimeMillis());
			remoteViews = new RemoteViews(context.getPackageName(), R.layout.notificationview);
			remoteViews.setTextViewText(R.id.notification_text, "您有" + list.size() + "条信息！");
		} else {
			PushMessageBean message = list.get(0);
			ticker = message.getTitle();
			notification = new Notification(icon, ticker, System.currentTimeMillis());
			remoteViews = new RemoteViews(context.getPackageName(), R.layout.notificationview);
			remoteViews.setTextViewText(R.id.notification_text, message.getTitle());
		}
		notification.contentView = remoteViews;
		notification.defaults = Notification.DEFAULT_SOUND;

		Intent it = new Intent();
		PushMessageBean msg = list.get(0);
		// Only a single message of type 1 opens its web URL directly. Any other case opens
		// PushMsgDetailActivity with the whole list as the pushlist extra.
		if (msg.getType().equals("1") && list.size() == 1) {
			it.setAction(Intent.ACTION_VIEW);
			it.setData(Uri.parse(msg.getWebUrl()));
		} else {
			it.putParcelableArrayListExtra("pushlist", list);
			it.setClass(context, PushMsgDetailActivity.class);
		}
		notification.contentIntent = PendingIntent.getActivity(this, 0, it,
				Intent.FLAG_ACTIVITY_NEW_TASK);
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		// Id 0 makes each new notification replace the previous one.
		notificationManager.notify(0, notification);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public static long getLastPushTime(AutoPushService autoPushService) {
		return autoPushService.getLastPushTime();
	}

	public static void saveLastPushTime(AutoPushService autoPushService,
			long reqTime) {
		autoPushService.saveLastPushTime(reqTime);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void showPushNotification(AutoPushService autoPushService,
			Context context, ArrayList list) {
		autoPushService.showPushNotification(context, list);

	}
}
