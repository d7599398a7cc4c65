/*
 * Application subclass that runs at process start. It publishes itself in a static field, turns
 * logging on, and passes the framework an image cache folder before switching off analog data.
 */
package com.dorlavo.cr_land.android;

import android.app.Application;

import cn.com.dorlavo.anaf.control.ConfigKey;
import cn.com.dorlavo.anaf.control.FrameWorkInit;
import cn.com.dorlavo.anaf.util.LogUtil;

import com.dorlavo.share.config.Config;

import java.util.Properties;

public class MyApplication extends Application {
	/**
	 * Null until onCreate assigns it, so getInstance returns null before then.
	 */
	public static MyApplication instance;
	public boolean isGetNotice = true;
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		LogUtil.isShowLog = true;
		init();
	}

	public static MyApplication getInstance() {
		return instance;
	}

	private void init() {
		Properties cs = new Properties();
		cs.put(ConfigKey.imageCacheSDFolder, "/crcsz/img/");
		FrameWorkInit.init(cs);
		Config.setConfig(this);
		ConfigKey.setUseAnologData(false);
	}
	
	/**
	 * Starts false in every new process. Nothing in this class saves it.
	 */
	private boolean isLogin = false;

	public boolean getIsLogin() {
		return isLogin;
	}

	public void setIsLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}
}
