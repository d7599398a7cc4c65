/*
 * Base screen for the app's pages. onCreate removes the window title, sets the main layout and
 * builds the UI through initView, which asks the subclass for a top and a center view and puts
 * them into the two containers. If the subclass gives no top view, a default title bar is inflated
 * and setTopBusiness binds its title text and side buttons, which subclasses may extend. The
 * IBusinessHandle callbacks are empty here for subclasses to override.
 */
package com.dorlavo.cr_land.android.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dorlavo.anaf.view.BasePage;

import com.dorlavo.cr_land.R;
import com.dorlavo.cr_land.android.business.EBusinessType;
import com.dorlavo.cr_land.android.inject.IBusinessHandle;
import com.dorlavo.cr_land.android.utils.log.BaseLog;

import org.json.JSONObject;

public abstract class BaseActivity extends BasePage implements IBusinessHandle
{
	protected LinearLayout	top_lay;
	protected LinearLayout	center_lay;
	public View				topView;
	public View				centerView;
	public TextView			title_content;
	public ImageView		title_left_btn;
	public ImageView		title_right_btn;

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		BaseLog.print("onCreate");
		controlTitle();
		setContentView(R.layout.main);
		doBusiness();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	protected void controlTitle()
	{
		// requestWindowFeature must run before any content is set, which is why onCreate calls
		// controlTitle before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

	}

	// 初始化界面UI
	public void initView()
	{
		BaseLog.print("initView");
		top_lay = (LinearLayout) findViewById(R.id.top_lay);
		center_lay = (LinearLayout) findViewById(R.id.center_lay);
		topView = getTopView();
		centerView = getCenterView();

		if (topView != null)
		{
			top_lay.removeAllViews();
			top_lay.addView(topView, new ViewPager.LayoutParams());
		}
		else
		{
			top_lay.removeAllViews();
			// setTopView inflates the default title into topView and binds its widgets, so the add
			// below has a view to insert.
			setTopView();
			top_lay.addView(topView, new ViewPager.LayoutParams());
		}
		// A null center view leaves center_lay as the main layout declared it.
		if (centerView != null)
		{
			center_lay.removeAllViews();
			center_lay.addView(centerView, new ViewPager.LayoutParams());
		}
	}

	// 子类继承，添加标题栏逻辑
	public void setTopBusiness()
	{
		// Requires topView to be set; any id it lacks leaves the matching field null.
		title_content = (TextView) topView.findViewById(R.id.title_content);
		title_left_btn = (ImageView) topView.findViewById(R.id.title_left_btn);
		title_right_btn = (ImageView) topView.findViewById(R.id.title_right_btn);
	}

	// 获得顶部标题栏View，包括设置逻辑。
	private void setTopView()
	{
		if (topView == null)
		{
			topView = inflater.inflate(R.layout.view_title, null);
		}
		setTopBusiness();
	}

	public void setCenterView(int layout)
	{
		centerView = inflater.inflate(layout, null);
	}

	protected abstract View getTopView();

	protected abstract View getCenterView();

	private void doBusiness()
	{
		this.initView();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public Context getContext()
	{
		return this;
	}

	@Override
	public void onErrorResult(EBusinessType businessType, String errorCode, String errorInfo, Object session)
	{
	}

	@Override
	public void onCancel(EBusinessType businessType, Object session)
	{
	}

	@Override
	public void onSucceed(EBusinessType businessType, boolean isCache, JSONObject response, Object session)
	{
	}
}
