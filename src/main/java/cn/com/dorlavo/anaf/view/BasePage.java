/*
 * Base activity for app pages. In onCreate and again in onResume it registers itself with
 * PageManage as the current page. It fetches its data from DataManage, keyed by its class name, in
 * onCreate, onStart and onResume. The back key goes to PageManage.goBack instead of the activity's
 * default handling. Destroying any page empties the shared image caches.
 */
package cn.com.dorlavo.anaf.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import cn.com.dorlavo.anaf.manage.DataManage;
import cn.com.dorlavo.anaf.manage.PageManage;
import cn.com.dorlavo.anaf.model.bean.MyBean;
import cn.com.dorlavo.anaf.model.net.BitmapCache;
import cn.com.dorlavo.anaf.model.net.ImageLoadStackManage;
import cn.com.dorlavo.anaf.util.LogUtil;

public abstract class BasePage extends Activity implements IPage,
		android.view.View.OnClickListener {

	protected MyBean selfData;

	/**
	 * Set once in onCreate from the launching intent. It stays false when the activity was started
	 * without an intent.
	 */
	private boolean isCreateByBack = false;

	protected LayoutInflater inflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PageManage.setCurrentPage(this);
		selfData = DataManage.LookupPageData(getClass().getName());
		inflater = LayoutInflater.from(this);
		Intent inten = getIntent();
		if (inten != null) {
			// A missing BY_BACK extra counts as a fresh open, not a return.
			isCreateByBack = inten.getBooleanExtra(PageManage.BY_BACK, false);
			LogUtil.d("pages", "isCreateByBack=" + isCreateByBack + "  " + this);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Read again on start so that the field holds whatever DataManage now returns for this
		// class name, not the value kept since onCreate.
		selfData = DataManage.LookupPageData(getClass().getName());
	}

	@Override
	protected void onResume() {
		super.onResume();
		selfData = DataManage.LookupPageData(getClass().getName());
		// Set again on resume so that a page that comes back to the front replaces whichever page
		// registered itself last.
		PageManage.setCurrentPage(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both caches are reached statically, so destroying one page also clears images held for
		// any other page that is still alive.
		ImageLoadStackManage.cleanRAM();
		BitmapCache.getInstance().removeAll();
	}

	protected final View findViewByIdSetOnclick(int id) {
		return findViewByIdSetOnclick(id, this);
	}

	/**
	 * Returns null and attaches nothing when the id is not in the current content view. Call it
	 * only after setContentView.
	 */
	protected final View findViewByIdSetOnclick(int id,
			View.OnClickListener listener) {
		View view = findViewById(id);
		if (view != null) {
			view.setOnClickListener(listener);
		}
		return view;
	}

	@Override
	public final MyBean getSelfData() {
		return selfData;
	}

	@Override
	public final boolean isCreateByBack() {
		return isCreateByBack;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Returning true consumes the event, so Activity's own back handling never runs for pages.
		// PageManage.goBack decides what happens.
		case KeyEvent.KEYCODE_BACK:
			PageManage.goBack();
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 给manage调用着事件方法的，子类不能使用
	 */
	public final boolean superOnKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {

	}

}
