/*
 * Screen opened by a tapped push notification. Its center view is a blank View, and building it
 * runs getPushInfo. With stored content and the notify extra, it starts the start page if the app
 * was not loaded; if it was, it opens the activity detail for type "0" content or goes back
 * otherwise, and clears the stored content. All notifications are then cancelled.
 */
package com.dorlavo.cr_land.android.view;

import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.com.dorlavo.anaf.manage.DataManage;
import cn.com.dorlavo.anaf.manage.PageManage;
import cn.com.dorlavo.anaf.model.bean.MyBean;
import cn.com.dorlavo.anaf.util.LogUtil;

import com.dorlavo.cr_land.android.PageDataKey;
import com.dorlavo.cr_land.android.utils.PushPreference;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationActivity extends BaseActivity
{
	private static final String TAG = "NotificationActivity";

	@Override
	protected View getTopView()
	{
		return null;
	}

	@Override
	public void setTopBusiness()
	{
		super.setTopBusiness();
		// Hides the title row the base class filled with the default title bar.
		this.top_lay.setVisibility(View.GONE);
	}

	@Override
	protected View getCenterView()
	{
		View view = new View(this);
		view.setBackgroundResource(0);
		getPushInfo();
		return view;
	}

	private void getPushInfo()
	{
		LogUtil.d("push", "notify=" + getIntent().getBooleanExtra("notify", false));
		// Returns before cancelling any notification when no content is stored or the intent did
		// not come from a notification.
		if (TextUtils.isEmpty(PushPreference.getPushContent(this)) || !getIntent().getBooleanExtra("notify", false))
		{
			return;
		}

		JSONObject object = null;
		try
		{
			object = new JSONObject(PushPreference.getPushContent(this));
		}
		catch (JSONException e)
		{
			e.printStackTrace();

		}
		if (!PushPreference.isAppLoad(this))
		{
			// Passes this intent on and leaves the stored content in place.
			PageManage.toPage(PageDataKey.start, getIntent()); // 启动程序
		}
		else
		{
			// If parsing failed, object is null and the page just returns like any other type.
			if (object != null && "0".equals(object.optString("type")))
			{
				MyBean bean = DataManage.LookupPageData(PageDataKey.newActivityDetail);
				bean.put("id", object.optString("id"));
				PageManage.toPageKeepOldPageState(PageDataKey.newActivityDetail);
				PageManage.popTobPage();
			}
			else
			{
				PageManage.goBack();
			}
			PushPreference.savePushContent(this, "");
		}

		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancelAll();
	}
}
