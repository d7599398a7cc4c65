/*
 * Splash screen that plays two scale animations on one layout in turn and then moves to the login
 * and register page. The first animation's end listener starts the second, whose end calls
 * prepare. Launched from a notification with stored push content, the app-loaded flag is left as
 * it is; otherwise it is set true. Both paths open the login page with type 2.
 */
package com.dorlavo.cr_land.android.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import cn.com.dorlavo.anaf.manage.DataManage;
import cn.com.dorlavo.anaf.manage.PageManage;
import cn.com.dorlavo.anaf.util.LogUtil;

import com.dorlavo.cr_land.R;
import com.dorlavo.cr_land.android.PageDataKey;
import com.dorlavo.cr_land.android.utils.PushPreference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动动画页面
 */
public class StartAnimationActivity extends BaseActivity
{
	private static final String TAG = "StartAnimationActivity";
	private RelativeLayout rl_animation;
	private Animation animation1,animation2;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Replaces the base main layout, on which the base initView has already run.
		setContentView(R.layout.activity_startanimation);
		rl_animation = (RelativeLayout) findViewById(R.id.rl_animation);
		animation1 = AnimationUtils.loadAnimation(this, R.anim.start_scale1);
		animation2 = AnimationUtils.loadAnimation(this, R.anim.start_scale2);
		// setAnimation only attaches animation1, which runs when the layout is next drawn, while
		// the second step uses startAnimation to begin at once.
		rl_animation.setAnimation(animation1);
		animation1.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{
			}
			
			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}
			
			@Override
			public void onAnimationEnd(Animation animation)
			{
				rl_animation.startAnimation(animation2);
			}
			
		});
		animation2.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{
			}
			
			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}
			
			@Override
			public void onAnimationEnd(Animation animation)
			{
				prepare();
			}
			
		});
	}
	
	private void prepare( )
	{
		LogUtil.d("push","is start:"+ PushPreference.getPushContent(this));
		if(!TextUtils.isEmpty(PushPreference.getPushContent(this)) && getIntent().getBooleanExtra("notify", false))
		{
		
			JSONObject object = null;
			try
			{
				object = new JSONObject(PushPreference.getPushContent(this));
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			toLogin( );
		}else
		{
			// Marks the app as loaded, so NotificationActivity later handles taps in the app
			// instead of going to the start page.
			PushPreference.setAppLoad(this, true);
			toLogin( );
		}
	}
	
	private void toLogin( )
	{
		// Set before toPage so the value is in the page data when the page opens.
		DataManage.LookupPageData(PageDataKey.loginAndRegister).putInt("type", 2 );
		PageManage.toPage(PageDataKey.loginAndRegister);
	}

	@Override
	protected View getTopView()
	{
		return null;
	}
	
	@Override
	protected View getCenterView()
	{
		return null;
	}
	
}
