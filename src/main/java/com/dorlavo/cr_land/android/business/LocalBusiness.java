/*
 * Keeps the session state in one lazily created instance, and keeps the login and city/project
 * selection in the app's shared preferences. The instance fields (userId, isLogin, canComment)
 * live only in memory and are lost when exit or logout clears the instance. Saved credentials and
 * selections persist until overwritten. logout both drops the instance and blanks all six
 * preference entries.
 */
package com.dorlavo.cr_land.android.business;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.dorlavo.anaf.util.AndroidUtils;
import cn.com.dorlavo.anaf.util.DialogUtils;

import com.dorlavo.cr_land.android.utils.PushPreference;

public class LocalBusiness {
	@SuppressWarnings("unused")
	private static final String TAG = "LoginBusiness";
	/**
	 * getInstance creates this on first use and again after exit or logout sets it to null.
	 */
	private static LocalBusiness localBusiness;
	private String userId;
	/**
	 * A value of -1 means the comment permission has not been set yet.
	 */
	private int canComment = -1;

	private final String EMAIL = "email";
	private final String PASSWORD = "password";

	private final String SelectCity = "SelectCity";
	private final String SelectProject = "SelectProject";
	private final String SelectCityName = "SelectCityName";
	private final String SelectProjectName = "SelectProjectName";

	/**
	 * This flag is static, so clearing the instance does not reset it. Only logout sets it back to
	 * false.
	 */
	public static boolean isPushRequest = false;

	public static LocalBusiness getInstance() {
		if (localBusiness == null) {
			localBusiness = new LocalBusiness();
		}
		return localBusiness;
	}

	private boolean isLogin = false;

	public int getCanComment() {
		return canComment;
	}

	public String getUserId() {
		return userId;
	}

	/**
	 * Only the in-memory state is dropped. The next getInstance returns a new object with userId
	 * null, isLogin false and canComment -1, and the stored preferences stay untouched.
	 */
	public void exit() {
		localBusiness = null;
	}

	public boolean getIsLogin() {
		return isLogin;
	}

	public void setIsLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	public void logout(Context context) {
		localBusiness = null;
		// Writes empty strings to all six keys. Afterwards getLoginInfo returns six empty strings,
		// the same as when nothing was ever saved.
		saveLoginInfo("", "", "", "", "", "", context);
		isPushRequest = false;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * 保存登陆信息
	 * 
	 * @param email
	 * @param password 密码的MD5
	 */
	public void saveLoginInfo(String email, String password, String CityName,
			String CityID, String ProjectName, String ProjectID, Context context) {
		SharedPreferences sp = AndroidUtils.getSysShare(context);
		SharedPreferences.Editor et = sp.edit();
		et.putString(EMAIL, email);
		et.putString(PASSWORD, password);

		et.putString(SelectCityName, CityName);
		et.putString(SelectCity, CityID);

		et.putString(SelectProject, ProjectID);
		et.putString(SelectProjectName, ProjectName);
		
		// commit writes synchronously, so a getLoginInfo call right after this sees the new
		// values.
		et.commit();

	}

	/**
	 * 保存选择的城市和项目
	 */
	public void saveSelectCityProject(String CityName, String CityID,
			String ProjectName, String ProjectID, Context context) {
		SharedPreferences sp = AndroidUtils.getSysShare(context);
		SharedPreferences.Editor et = sp.edit();

		et.putString(SelectCityName, CityName);
		et.putString(SelectCity, CityID);

		et.putString(SelectProject, ProjectID);
		et.putString(SelectProjectName, ProjectName);
		
		et.commit();

	}

	/* 获取保存的登陆信息 */
	public String[] getLoginInfo(Context context) {
		SharedPreferences sp = AndroidUtils.getSysShare(context);
		String[] infos = { sp.getString(EMAIL, ""),
				sp.getString(PASSWORD, ""), sp.getString(SelectCity, ""),
				sp.getString(SelectCityName, ""),
				sp.getString(SelectProject, ""),
				sp.getString(SelectProjectName, "") };
		return infos;
	}

	public void setCanComment(int canComment) {
		this.canComment = canComment;
	}

	public String getClientToken(Context context) {
		return PushPreference.getClientId(context);
	}

	/**
	 * The "500" and "304" codes show no toast. Any other code, null included, shows errorInfo, and
	 * equals on the literal lets errorOn be null without an exception.
	 */
	public void setNoConnection(Context context, String errorOn, String errorInfo) {
		//检测请求不到服务器的问题
		if("500".equals(errorOn) || "304".equals(errorOn)){
			return;
		}else{
			DialogUtils.showToast(context, errorInfo);
		}
	}
}
