/*
 * Handles push broadcasts that carry extras by reading objectType and objectId from the JSON extra
 * string. While the app is in the foreground, any such broadcast shows a dialog: a product dialog
 * when the type is product, and a plain message otherwise. In the background, only the
 * notification-opened action is handled. It starts the product detail screen for a nonzero id, or
 * the main screen when the id is 0.
 */
package com.mall.common.component.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.mall.common.component.activity.MainHorizontalActivity;
import com.mall.common.component.activity.NewProductDetailActivity;

import org.json.JSONObject;

import unnamed.AppUtils;

/**
 * 处理推送广播：应用在前台时弹出提示框，点击通知时打开商品详情或首页
 *
 */
public class PushReceiver extends BroadcastReceiver {
	private static final String TAG = "MyReceiver";

	/**
	 * Returns an empty string when the extra is not valid JSON or has no objectType, so the caller
	 * falls through to the plain message dialog.
	 */
	private String getObjectType(String jsonString) {
		String type = "";
		try {
			JSONObject object = new JSONObject(jsonString);
			type = object.getString("objectType");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return type;
	}

	/**
	 * Returns 0 on any parse failure or missing objectId, and onReceive treats 0 as meaning no
	 * product.
	 */
	private long getObjectId(String jsonString) {
		long id = 0;
		try {
			JSONObject object = new JSONObject(jsonString);
			id = object.getLong("objectId");
		} catch (Exception e) {
		}
		return id;
	}

	@Override
	public void onReceive(final Context context, Intent intent) {
		if (intent.getExtras() != null) {
			Bundle bundle = intent.getExtras();
			if (AppUtils.isForeground(context)){
				final String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
				String msg = bundle.getString(JPushInterface.EXTRA_ALERT);
				Log.v("push", "" + extra);
				final String type = getObjectType(extra);
				final long id = getObjectId(extra);
				if ("product".equals(type)) {
					AppUtils.showProductDialog(context, type, id, "立即查看", "关闭", msg);
				} else {
					AppUtils.showMessageDialog(context, "确定", msg);
				}
			} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
				String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
				long objectId = getObjectId(extra);
				Intent mainIntent;
				if(objectId == 0){
					mainIntent = new Intent(context, MainHorizontalActivity.class);
				}else{
					mainIntent = new Intent(context, NewProductDetailActivity.class);
					mainIntent.putExtra("id", objectId);
					mainIntent.putExtra("enter", "push");
				}
				// Needed because the receiver's context is not an Activity, so the activity must
				// start in a new task.
				mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(mainIntent);
			} else {
				Log.d(TAG, "Unhandled intent - " + intent.getAction());
			}
		}
	}
}
