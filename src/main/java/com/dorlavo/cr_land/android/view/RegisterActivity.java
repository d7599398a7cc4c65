/*
 * Uses the base layout with only the default title bar, since both view hooks return null.
 */
package com.dorlavo.cr_land.android.view;

import android.view.View;

public class RegisterActivity extends BaseActivity
{
	private static final String TAG = "RegisterActivity";
	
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
