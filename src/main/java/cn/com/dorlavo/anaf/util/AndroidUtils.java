/*
 * Static helpers for an Android app: device and network queries, bottom-aligned toasts, a
 * one-button alert, preference storage, dp/px conversion and timestamp formatting. Most preference
 * helpers reopen the private file named by Constants.SYS_PACKAGE on every call and keep it in the
 * shared static mShareConfig. addSysMap uses a separate file, Constants.CACHE_SYS_MAP. Writes go
 * through Editor.commit, which writes synchronously. With an empty key, getters return a fixed
 * default and setters store nothing.
 */
package cn.com.dorlavo.anaf.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.Toast;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;

/**
 * 静态工具类
 *
 */
public class AndroidUtils {
	/**
	 * No longer set: showMessageAlert builds its dialog on the Context it is given.
	 */
	static Context contxt;
	static AlertDialog pwdDialog;
	/**
	 * Overwritten by each preference helper before use, so between calls it simply holds the last
	 * file opened.
	 */
	private static SharedPreferences mShareConfig;

	/**
	 * 获得手机设备ID
	 * @param context
	* @return String
	 */
	public static String getImei(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getDeviceId();
	}

	/**
	 * 获得手机屏幕缩放密度
	 * @param activity
	* @return float
	 */
	public static float getDensity(Activity activity) {
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		// The density is the scale factor against the 160 dpi baseline, for example 2.0 on a 320
		// dpi screen.
		return metric.density;
	}

	/**
	 * 从屏幕下方吐丝弹出提示
	 * @param context
	 * @param text
	* @return void
	 */
	public static void Toast(Context context, String text) {
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		// Bottom gravity with a 70 px y offset lifts the toast above the screen edge. The other
		// overloads do the same, except the resource-id one.
		toast.setGravity(Gravity.BOTTOM, 0, 70);
		toast.show();
	}

	public static void ToastDuration(Context context, String text, int duration) {
		Toast toast = Toast.makeText(context, text, duration);
		toast.setGravity(Gravity.BOTTOM, 0, 70);
		toast.show();
	}

	/**
	 * 从屏幕下方吐丝弹出提示
	 * @param context
	 * @param msg
	* @return void
	 */
	public static void ToastMsg(Context context, String msg) {
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.BOTTOM, 0, 70);
		toast.show();
	}

	/**
	 * m 没用到
	 * @param context
	 * @param text
	 * @param m
	* @return void
	 */
	public static void ToastMsg(Context context, String text, int m) {
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.BOTTOM, 0, 70);
		toast.show();
	}

	/**
	 * m 没用到
	 * @param context
	 * @param msg
	 * @param m
	* @return void
	 */
	public static void Toast(Context context, String msg, int m) {
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.BOTTOM, 0, 70);
		toast.show();
	}

	/**
	 * 在屏幕下方吐丝，id型标示符
	 * @param context
	 * @param resID
	* @return void
	 */
	public static void ToastMsg(Context context, int resID) {
		Toast toast = Toast.makeText(context, resID, Toast.LENGTH_SHORT);
		// Unlike the other overloads, this one keeps the toast's default position.
		toast.show();
	}


	public static void showMessageAlert(Context context, String title,
			String message, AlertDialog alert) {
		// The dialog is built on the Context it is given, so that context must be able to show a
		// window.
		AlertDialog.Builder build = new AlertDialog.Builder(context);
		build.setTitle(title);
		build.setMessage(message);
		build.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// Assigning the parameter changes only the local reference; the caller's variable keeps
		// what it passed.
		alert = build.create();
		alert.show();

	}

	public static SharedPreferences getSysShare(Context context) {
		return context
				.getSharedPreferences(Constants.CACHE_SYS_MAP, Context.MODE_PRIVATE);

	}

	public static void addSysMap(Context context, String key, String cont) {
		SharedPreferences.Editor sysEdit = getSysShare(context).edit();
		sysEdit.putString(key, cont);
		sysEdit.commit();
	}

	/**
	 * 是否为WAP连接方式
	* @return boolean
	 */
	public static boolean isWap() {
		// Any default proxy host counts as WAP.
		String proxyHost = Proxy.getDefaultHost();
		if (proxyHost != null) {
			return true;
		}
		return false;
	}

	public static boolean isHaveLogin(Context context) {

		mShareConfig = context.getSharedPreferences(
				Constants.SYS_PACKAGE, Context.MODE_PRIVATE);
		if (mShareConfig != null) {
			// Login is judged only by USER_NAME, whose lookup default is null when the key is
			// absent.
			String USER_NAME = mShareConfig.getString(Constants.USER_NAME, null);
			if (StringUtils.isEmpty(USER_NAME)) {
				return false;
			} else {

				return true;
			}
		} else {
			return false;
		}
	}



	/**
	 * 验证邮箱
	 */
	public static boolean isMail(String mial) {
		// Whole-string match. It needs word runs joined by -, + or . before @, and a domain with
		// at least one dot after it. For example, a.b@x-y.com matches but a@b does not. mial must
		// not be null, since matches is called on it.
		String pattern = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([\\-.]\\w+)*";
		return mial.matches(pattern);
	}

	/**
	 * 判断网络是否打开
	 * @param context
	* @return boolean
	 */
	public static boolean isNetworkAvailable(Context context) {
		boolean result = false;
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();

			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					// Returns true for the first network of any type in the CONNECTED state. It
					// returns false when the manager or its list is null, or when nothing is
					// connected.
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;

					}

				}
			} else {

				return result;
			}
		} else {
			return result;
		}

		return result;
	}

	public static boolean isWifiEnable(Context context) {
		WifiManager aWiFiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// Reports whether Wi-Fi is switched on, not whether it is connected.
		boolean isEnabled = aWiFiManager.isWifiEnabled();
		return isEnabled;
	} 

	/**
	 * SDcard是否可用
	* @return boolean
	 */
	public static boolean avaiableSDCard() {
		// Only the fully mounted state counts; a read-only mount returns false.
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

	/**
	 * 获得本机在局域网的IP
	* @return String
	 */
	public static String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr
							.nextElement();
					// Returns the first non-loopback address in enumeration order across all
					// interfaces, with no check of address family. It returns null if there is
					// none or on SocketException.
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
			if (LogUtil.isShowLog) {
				android.util.Log.i(" AndroidUtils getLocalIpAddress : ",
						ex.toString());
			}

		}
		return null;
	}

	public static void addConfigInfo(Context context, String key,
			String content) {

		// An empty key or empty content is ignored, so this overload never stores an empty string.
		if (StringUtils.isEmpty(key) || StringUtils.isEmpty(content)) {
			return;
		}
		mShareConfig = context.getSharedPreferences(
				Constants.SYS_PACKAGE, Context.MODE_PRIVATE);
		SharedPreferences.Editor conEdit = mShareConfig.edit();
		conEdit.putString(key, content);
		conEdit.commit();

	}

	public static void addConfigInfo(Context context, String key,
			boolean isContain) {

		if (StringUtils.isEmpty(key)) {
			return;
		} else {

			mShareConfig = context.getSharedPreferences(
					Constants.SYS_PACKAGE, Context.MODE_PRIVATE);
			SharedPreferences.Editor conEdit = mShareConfig.edit();
			conEdit.putBoolean(key, isContain);
			conEdit.commit();

		}

	}

	

	public static String getStringByKey(Context context, String key) {

		// An empty key returns "" without opening the file. getIntByKey and getLongByKey return -1
		// and 0 in the same case.
		String value = "";
		if (StringUtils.isEmpty(key)) {
			return value;
		} else {
			mShareConfig = context.getSharedPreferences(
					Constants.SYS_PACKAGE, Context.MODE_PRIVATE);
			if (mShareConfig != null) {
				value = mShareConfig.getString(key, "");
			}
		}
		return value;

	}

	public static int getIntByKey(Context context, String key) {
		int value = -1;
		if (StringUtils.isEmpty(key)) {

		} else {
			mShareConfig = context.getSharedPreferences(
					Constants.SYS_PACKAGE, Context.MODE_PRIVATE);
			if (mShareConfig != null) {
				value = mShareConfig.getInt(key, -1);
			}
		}
		return value;
	}

	public static boolean getBooleanByKey(Context context, String key) {
		boolean value = false;
		if (StringUtils.isEmpty(key)) {

		} else {
			mShareConfig = context.getSharedPreferences(
					Constants.SYS_PACKAGE, Context.MODE_PRIVATE);
			if (mShareConfig != null) {
				// A missing key reads as true here, while an empty key returns false.
				value = mShareConfig.getBoolean(key, true);
			}
		}
		return value;
	}

	public static long getLongByKey(Context context, String key) {
		long value = 0l;
		if (StringUtils.isEmpty(key)) {

		} else {
			mShareConfig = context.getSharedPreferences(
					Constants.SYS_PACKAGE, Context.MODE_PRIVATE);
			if (mShareConfig != null) {
				value = mShareConfig.getLong(key, 0l);
			}
		}
		return value;
	}

	public static boolean saveBooleanByKey(Context context, String key,
			boolean isContain) {
		if (StringUtils.isEmpty(key)) {

		} else {
			mShareConfig = context.getSharedPreferences(
					Constants.SYS_PACKAGE, Context.MODE_PRIVATE);
			if (mShareConfig != null) {
				SharedPreferences.Editor edit = mShareConfig.edit();
				edit.putBoolean(key, isContain);
				edit.commit();
			}
		}
		// Returns the value passed in, whether or not it was written.
		return isContain;
	}

	public static void saveStringByKey(Context context, String key,
			String content) {
		if (StringUtils.isEmpty(key) || StringUtils.isEmpty(content)) {

		} else {
			mShareConfig = context.getSharedPreferences(
					Constants.SYS_PACKAGE, Context.MODE_PRIVATE);
			if (mShareConfig != null) {
				SharedPreferences.Editor edit = mShareConfig.edit();
				edit.putString(key, content);
				edit.commit();
			}
		}
	}

	public static void saveIntByKey(Context context, String key, int content) {
		if (StringUtils.isEmpty(key)) {

		} else {
			mShareConfig = context.getSharedPreferences(
					Constants.SYS_PACKAGE, Context.MODE_PRIVATE);
			if (mShareConfig != null) {
				SharedPreferences.Editor edit = mShareConfig.edit();
				edit.putInt(key, content);
				edit.commit();
			}
		}
	}

	public static long saveLongByKey(Context context, String key, long content) {
		if (StringUtils.isEmpty(key)) {

		} else {
			mShareConfig = context.getSharedPreferences(
					Constants.SYS_PACKAGE, Context.MODE_PRIVATE);
			if (mShareConfig != null) {
				SharedPreferences.Editor edit = mShareConfig.edit();
				edit.putLong(key, content);
				edit.commit();
			}
		}
		return content;
	}


	/**
	 * 清除登录用户信息
	 * @param context
	* @return void
	 */
	public static void clearSessionUser(Context context) {
		mShareConfig = context.getSharedPreferences(
				Constants.SYS_PACKAGE, Context.MODE_PRIVATE);
		if (mShareConfig != null) {
			SharedPreferences.Editor edit = mShareConfig.edit();
			// Fields are overwritten with "" or 0 rather than removed. USER_NAME, which
			// isHaveLogin checks, is not among them.
			edit.putString(Constants.USER_ID, "");// 用户id
			edit.putInt(Constants.VIP_INTEGRATION, 0); // 会员卡积分
			edit.putInt(Constants.VIP_COIN, 0);// 会员卡马桶币(余额)
			edit.putInt(Constants.COUPON_COUNT, 0); // 优惠券
			edit.putInt(Constants.SHAKE_COIN, 0); // 摇马桶币
			edit.putInt(Constants.PROBABILITY_OF_WINNING, 0); // 中奖率
			edit.putInt(Constants.IS_BIND_VIP_CARD, 0); // 是否绑定会员卡
			edit.commit();
		}
	}

	/**
	 * 判断service是否存在
	 * @param context
	 * @param servicePackageName
	* @return boolean
	 */
	public static boolean isServiceAlive(Context context,
			String servicePackageName) {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ArrayList<ActivityManager.RunningServiceInfo> runningService = (ArrayList<ActivityManager.RunningServiceInfo>) manager
				.getRunningServices(30);

		for (int i = 0; i < runningService.size(); i++) {
			if (runningService.get(i).service.getClassName().toString()
					.equals(servicePackageName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 获取版本名称
	 * @param context
	* @return String
	 */
	public static String getAppVersionName(Context context) {
		String versionName = "";
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (Exception e) {
		}
		// Any lookup failure is swallowed and the initial empty string is returned.
		return versionName;
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel. For example, 11 dp at density
		// 1.5 is 16.5, plus 0.5 gives 17.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2px(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Treats the input as pixels at density 1.5 and rescales to the current density,
		// truncating. For example, 30 px at density 3.0 gives 20 × 3 = 60.
		return (int) (pxValue / 1.5 * scale);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Rounds to the nearest dp. For example, 45 px at density 3.0 gives 15.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 将时间戳转为日期
	 * 
	 * @param timestampString 秒级时间戳
	 * @return
	 */ 
	public static String timeStamp2Date(String timestampString) {
		// The input is in seconds, so it is scaled to milliseconds. It is formatted in the
		// device's default time zone and locale.
		Long timestamp = Long.parseLong(timestampString) * 1000;
		String date = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm")
				.format(new java.util.Date(timestamp));
		return date;
	}

	/**
	 * 距离发布多久格式化
	 * 
	 * @param dateStr
	 * @return
	 */
	public static String formatDuring(String dateStr) {
		// Parsed with the legacy Date(String) constructor, which throws IllegalArgumentException
		// for text it cannot parse.
		Date date = new Date(dateStr);
		long lastupdate = date.getTime();
		long current = System.currentTimeMillis();
		long mss = current - lastupdate;

		// A 2 h 5 min age gives days 0, hours 2 and minutes 5, so the result is "2小时5分钟前". An age
		// of a day or more shows the absolute date instead. A future time makes every unit zero or
		// negative and falls through to "刚刚".
		long days = mss / (1000 * 60 * 60 * 24);
		long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
		long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
		String time = "";
		if (days > 0) {
			// Converts back to seconds so that timeStamp2Date can be reused.
			time = AndroidUtils.timeStamp2Date(lastupdate / 1000 + "");
		} else if (hours > 0) {
			time = hours + "小时" + minutes + "分钟前";
		} else if (minutes > 0) {
			time = minutes + "分钟前";
		} else {
			time = "刚刚";
		}

		return time;
	}
	/**
	 * 将时间戳转为日期
	 * @param time
	 * @return
	 */
	public static String timestampToDate(Long time){


		// Appending "000" multiplies seconds by 1000 textually; for example, 1700 becomes
		// "1700000".
		String str_time=time.toString()+"000";
		Date date= new Date(Long.parseLong(str_time));  
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日hh:mma");
		// hh is the 12-hour clock and a is the AM/PM marker. Where the locale renders the marker
		// as 上午 or 下午, it is replaced with am or pm.
		String d = format.format(date).replaceAll("上午", "am").replaceAll("下午", "pm");        
		System.out.println("Format To String(Date):"+d);   
		return d;

	}
	
	
	/**
	 * 时间 戳比较
	 * @param ser_time
	 * @param cur_time
	 * @return cur_time是否更晚
	 */
	public static boolean youxiaoqi(Long ser_time,Long cur_time){
	
		// ser_time is in seconds, turned into milliseconds by appending "000". cur_time is used as
		// milliseconds directly.
		String str_time_ser=ser_time.toString()+"000";
		Date date1= new Date(Long.parseLong(str_time_ser));
		Date date2= new Date(cur_time);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");
		
		// Both times become yyyyMMddHHmm numbers, so they are compared only to the minute. For
		// example, 10:30:59 is not later than 10:30:01.
		long d1 = Long.parseLong(format.format(date1));
		long d2 = Long.parseLong(format.format(date2));
		
		return d2>d1?true:false;
	
	}
	
}
