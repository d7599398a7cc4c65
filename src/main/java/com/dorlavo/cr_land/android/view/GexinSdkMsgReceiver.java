/*
 * Broadcast receiver for push events. For a message it decodes the payload, stores the raw text,
 * reads an alert title from the JSON, records whether an app activity is on top, and posts a sound
 * notification that opens NotificationActivity, then vibrates. For a client id it stores any
 * non-empty id. PushPreference holds this state for NotificationActivity and
 * StartAnimationActivity to read later.
 */
package com.dorlavo.cr_land.android.view;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import cn.com.dorlavo.anaf.util.LogUtil;

import com.dorlavo.cr_land.R;
import com.dorlavo.cr_land.android.utils.PushPreference;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GexinSdkMsgReceiver extends BroadcastReceiver
{
	private Vibrator	vibrator	= null;

	public static final String	NOTICE	= "0";

	/**
	 * Static, so it keeps counting across receiver instances and gives each notification its own
	 * request code and id.
	 */
	private static int			count	= 0;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		Bundle bundle = intent.getExtras();

		switch (bundle.getInt("action"))
		{
		case 10001:// 客户端接收收到的消息
			byte[] payload = bundle.getByteArray("payload");
			if (payload != null)
			{
				String data = new String(payload);
				LogUtil.d("push", "is data:" + data);

				// The raw text is saved before parsing, so even text that is not valid JSON is
				// kept for NotificationActivity.
				PushPreference.savePushContent(context, data);
				JSONObject object = null;
				String title = "";
				try
				{
					object = new JSONObject(data);
					if (object != null)
					{
						// Throws JSONException if the JSON has no "aps" object; the title then
						// stays empty.
						title = object.getJSONObject("aps").optString("alert");
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				NotificationManager mNotificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				int icon = R.drawable.push;
				CharSequence tickerText = context.getString(R.string.app_name);
				long when = System.currentTimeMillis();
				Notification notification = new Notification(icon, tickerText, when);
				Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
				notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				// The target is named by explicit package and class strings, so moving or renaming
				// NotificationActivity means updating them.
				ComponentName cn = new ComponentName("com.dorlavo.cr_land",
						"com.dorlavo.cr_land.android.view.NotificationActivity");
				notificationIntent.setComponent(cn);
				notificationIntent.putExtra("notify", true);
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				// The app counts as foreground when the top activity's class name starts with the
				// package name; the top activity is looked up again on each call here.
				if (context.getPackageName() != null && this.getTopActivityName(context) != null
						&& this.getTopActivityName(context).startsWith(context.getPackageName()))
				{
					LogUtil.d("push", "isRunningForeGround=" + this.getTopActivityName(context));
					PushPreference.setAppLoad(context, true);
				}
				else
				{
					LogUtil.d("push", "isRunningForeGround else=false");
					PushPreference.setAppLoad(context, false);
				}

				// count++ passes the old value as the request code while notify below gets the new
				// one, e.g. the first message uses code 0 and id 1; FLAG_CANCEL_CURRENT replaces
				// any pending intent with the same code.
				PendingIntent contentIntent = PendingIntent.getActivity(context, count++, notificationIntent,
						PendingIntent.FLAG_CANCEL_CURRENT);
				notification.defaults = Notification.DEFAULT_SOUND;
				// Assigning replaces any other flags; auto-cancel removes the notification when it
				// is tapped.
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				notification.setLatestEventInfo(context, tickerText, title, contentIntent);
				mNotificationManager.notify(count, notification);
				vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
				vibrator.vibrate(600);
			}
			break;

		case 10002:
			// 获取ClientID(CID)
			String cid = bundle.getString("clientid");
			Log.d("GexinSdkDemo", "clientid=" + cid);
			// A null or empty client id is not saved, so any id stored before stays.
			if (!TextUtils.isEmpty(cid))
			{
				PushPreference.saveClientId(context, cid);
			}
			break;
		default:
			break;
		}
	}

	public String getTopActivityName(Context context)
	{
		String topActivityClassName = null;

		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for the single most recent task only; its first entry gives the top activity.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
		if (runningTaskInfos != null)
		{
			ComponentName topActivity = runningTaskInfos.get(0).topActivity;
			topActivityClassName = topActivity.getClassName();
		}
		return topActivityClassName;
	}
}
