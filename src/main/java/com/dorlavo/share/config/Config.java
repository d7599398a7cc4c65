/*
 * Holds credentials for the share services as public static strings. They start as the placeholder
 * "defalut" and are all replaced by setConfig, which reads each value from HelpUtil.getDebugValue
 * under a key equal to the field's own name.
 */
package com.dorlavo.share.config;

import android.content.Context;

import com.dorlavo.cr_land.android.utils.log.BaseLog;
import com.dorlavo.share.util.HelpUtil;

public class Config {
	public static String  CONSUMER_KEY="defalut";
	public static String  REDIRECT_URL="defalut";
	public static String   APP_ID="defalut";
	
	public static String   oauthConsumeKey="defalut";
	 public static String oauthConsumerSecret = "defalut";
	
	/**
	 * Private so the class is used only through its static members.
	 */
	private Config(){
		
	}
	/**
	 * Callers must run this before reading the fields, or they get the placeholder values.
	 */
	public static void setConfig(Context iContext){
		BaseLog.print(HelpUtil.getDebugValue(iContext, "CONSUMER_KEY"));
		BaseLog.print(HelpUtil.getDebugValue(iContext, "REDIRECT_URL"));
		BaseLog.print(HelpUtil.getDebugValue(iContext, "APP_ID"));
		BaseLog.print(HelpUtil.getDebugValue(iContext, "oauthConsumeKey"));
		CONSUMER_KEY=HelpUtil.getDebugValue(iContext, "CONSUMER_KEY");
		REDIRECT_URL=HelpUtil.getDebugValue(iContext, "REDIRECT_URL");
		APP_ID=HelpUtil.getDebugValue(iContext, "APP_ID");
		oauthConsumeKey=HelpUtil.getDebugValue(iContext, "oauthConsumeKey");
		oauthConsumerSecret=HelpUtil.getDebugValue(iContext, "oauthConsumerSecret");	
	}

}
