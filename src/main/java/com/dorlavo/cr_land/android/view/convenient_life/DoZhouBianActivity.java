/*
 * Declares a page activity that returns null for both the top view and the center view hooks of
 * BaseActivity.
 */
package com.dorlavo.cr_land.android.view.convenient_life;

import android.view.View;

import com.dorlavo.cr_land.android.view.BaseActivity;

/**
 * 周边活动
 */
public class DoZhouBianActivity extends BaseActivity
{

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
