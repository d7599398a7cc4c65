/*
 * Fallback page filter from SuperInjectFactory. Its goHome with data returns false, and plain
 * goHome does nothing.
 */
package cn.com.dorlavo.anaf.inject;

import android.content.Intent;

/**
 * 页面跳转过滤器的默认实现：不做任何处理
 */
public class FPageFillter implements IPageFillter {

	@Override
	public boolean goHome(String topPageDataKey, Intent intent) {
		return false;
	}

	@Override
	public void goHome() {

	}
}
