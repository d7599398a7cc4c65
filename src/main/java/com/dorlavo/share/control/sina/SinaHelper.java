/*
 * Wraps Sina Weibo login and posting for an Activity, reporting each outcome to a ShareCallBack.
 * The constructor builds the Weibo auth object and the app API client, and loads the saved token
 * into the static accessToken. Login starts single sign-on, and the hosting Activity must forward
 * its onActivityResult here so the result reaches AuthDialogListener, which saves a valid token
 * and reports LOGIN completion. Text and image sends wrap content in a WeiboMultiMessage and pass
 * it to the installed Weibo app. Login and the sends cast the stored Context to Activity, so it
 * must be one.
 */
package com.dorlavo.share.control.sina;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import com.dorlavo.share.config.Config;
import com.dorlavo.share.config.MegType;
import com.dorlavo.share.config.ShareType;
import com.dorlavo.share.control.ShareCallBack;
import com.sina.weibo.sdk.WeiboSDK;
import com.sina.weibo.sdk.api.IWeiboAPI;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.sso.SsoHandler;

import java.text.SimpleDateFormat;

/**
 * 新浪微博辅助类
 */
public class SinaHelper
{

	/**
	 * Client for the installed Weibo app; isSupportApi and reqMultiMsg go through it, and
	 * setWeiboAPI can replace it after construction.
	 */
	IWeiboAPI weiboAPI = null;
	private Context iContext;
	private ShareCallBack iShareBack;
	private Weibo mWeibo;
	private SsoHandler mSsoHandler;
	/**
	 * Comma-separated permission list handed to Weibo.getInstance when the auth object is built.
	 */
	public static final String SCOPE = 
			"email,direct_messages_read,direct_messages_write,"
			+"friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+"follow_app_official_microblog";
	/**
	 * Static, so it is shared by every instance; the constructor, isLogin, cancleLogin and a
	 * successful auth all overwrite it.
	 */
	public static Oauth2AccessToken accessToken;
	public SinaHelper(Context context,ShareCallBack iShareBack)
	{	
		mWeibo = Weibo.getInstance(Config.CONSUMER_KEY, Config.REDIRECT_URL, SCOPE);
		weiboAPI = WeiboSDK.createWeiboAPI(context, Config.CONSUMER_KEY);
		this.iContext=context;
		accessToken = AccessTokenKeeper.readAccessToken(iContext);
		this.iShareBack=iShareBack;
		weiboAPI.registerApp();
	}

	/**
	 * When the app lacks API support, it reports a LOGIN error and then calls onError(null); there
	 * isSupportApi is false again, so the toast branch runs and the null error is never read.
	 */
	public void Login() {
		AuthDialogListener iAuthDialogListener = new AuthDialogListener();
		if(!isSupportApi())
		{
			iShareBack.OnError(ShareType.SINAWEIBO, MegType.LOGIN);
			iAuthDialogListener.onError(null);
		}else
		{
			// The handler is kept in a field so onActivityResult can pass the sign-on result back
			// to it.
			mSsoHandler = new SsoHandler((Activity) iContext, mWeibo);
			mSsoHandler.authorize(iAuthDialogListener, iContext.getPackageName().toString());
		}
	}
	
	/**
	 * Re-reads storage on every call, so it reflects a cancleLogin or a save made by another
	 * instance; it returns false for a missing or expired token.
	 */
	public boolean isLogin()
	{
		accessToken = AccessTokenKeeper.readAccessToken(iContext);
		if ( accessToken == null || !accessToken.isSessionValid()){
			return false;
		}
		return true;
	}
	
	
	/**
	 * Clears web cookies as well as the stored token, so a later web login cannot reuse the old
	 * session.
	 */
	public void cancleLogin(Context context) {
		CookieSyncManager.createInstance(context);  
	    CookieSyncManager.getInstance().startSync();  
	    CookieManager.getInstance().removeAllCookie(); 
		AccessTokenKeeper.clear(context);
		accessToken = null;
	}

	public void Send_Text_Message(String message)
	{
		if(!isSupportApi())
		{
			iShareBack.OnError(ShareType.SINAWEIBO, MegType.MES);
		}else
		{
			reqMultiMsg(true,false,message,null);
		}
		
	}
	/**
	 * Empty: it sends nothing and fires no callback.
	 */
	public void send_Imag_Url_Message(String status, String imageUrl)
	{
	}

	public void send_Imag_Message(String message,String path)
	{
		if(!isSupportApi())
		{
			iShareBack.OnError(ShareType.SINAWEIBO, MegType.MES);
		}else
		{
			// If the file cannot be decoded, decodeFile yields null, and that null goes on to
			// getImageObj unchanged.
			Bitmap bmp = BitmapFactory.decodeFile(path);
			reqMultiMsg(true,true,message,bmp);
		}
		
	}
	
	/**
	 * Builds one multi-message from the flags, for example (true, false) for text only, and hands
	 * it to the Weibo app; nothing here calls OnComplete for a send.
	 */
	private void reqMultiMsg(boolean hasText,boolean hasImage,String message,Bitmap bitmap)
    {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        if (hasText) weiboMessage.textObject = getTextObj(message);
        if (hasImage) weiboMessage.imageObject = getImageObj(bitmap);
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds, as a string, serves as the request's transaction id.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        weiboAPI.sendRequest((Activity) iContext, request);
    }

    private TextObject getTextObj(String message) {
    	TextObject textObject = new TextObject();
        textObject.text = message;
        return textObject;
    }
    private ImageObject getImageObj(Bitmap bitmap) {
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(bitmap);
    	return imageObject;
    }
    
    
    /**
     * Must be called from the host Activity's onActivityResult; it does nothing if Login never
     * reached sign-on.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
 
    	if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
   }
	
	
    
    
 	class AuthDialogListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			String token = values.getString("access_token");
			String expires_in = values.getString("expires_in");
			accessToken = new Oauth2AccessToken(token, expires_in);
			// Only a valid token is saved and reported; an invalid one produces no callback at
			// all.
			if (accessToken.isSessionValid()) {
		        SimpleDateFormat dateFormat = 
		            new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		        String date = 
		                dateFormat.format(new java.util.Date(accessToken
		                        .getExpiresTime()));
		        try {
		            Class sso = Class.forName("com.weibo.sdk.android.api.WeiboAPI"); 
		        }catch (Exception e) {
		        	System.err.println("com.weibo.sdk.android.api.WeiboAPI not found" + e.toString());
		        }
		        // Persisted so later constructors and isLogin calls see the login.
		        AccessTokenKeeper.keepAccessToken(iContext, accessToken);
				iShareBack.OnComplete(ShareType.SINAWEIBO, MegType.LOGIN);
			}
		}

		@Override
		public void onError(WeiboDialogError e) {
			if(!isSupportApi())
			{
				System.err.println("当前微博版本不支持SDK分享");
				Toast.makeText(iContext, "当前微博版本过低或者未安装，请重新安装！", Toast.LENGTH_LONG).show();
			}else
			{
				Toast.makeText(iContext,"Auth error : " + e.getMessage(), Toast.LENGTH_LONG).show();
				iShareBack.OnError(ShareType.SINAWEIBO, MegType.LOGIN);
			}
		}

		@Override
		public void onCancel() {
			// A cancel is reported as a LOGIN error, the same as a failure, so callers cannot tell
			// the two apart through the callback.
			Toast.makeText(iContext, "\u53d6\u6d88\u6388\u6743", Toast.LENGTH_LONG).show();
			iShareBack.OnError(ShareType.SINAWEIBO, MegType.LOGIN);
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(iContext, "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
			iShareBack.OnError(ShareType.SINAWEIBO, MegType.LOGIN);
		}
	}
 	
	public IWeiboAPI getWeiboAPI() {
		return weiboAPI;
	}

	public void setWeiboAPI(IWeiboAPI weiboAPI) {
		this.weiboAPI = weiboAPI;
	}

	/**
	 * Checked before every login and send; a false result turns the operation into an error
	 * callback.
	 */
	public boolean isSupportApi() {
		return weiboAPI.isWeiboAppSupportAPI();
	}

}
