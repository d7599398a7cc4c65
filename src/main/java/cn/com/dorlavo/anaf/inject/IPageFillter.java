package cn.com.dorlavo.anaf.inject;

import android.content.Intent;

/**
 * 页面跳转过滤器
 */
public interface IPageFillter {
	/**
	 * 带数据返回首页
	 * 
	 * @param topPageDataKey
	 *            结果数据key
	 * @param goHomeResult
	 *            结果数据
	 * @return 是否启动首页
	 */
	boolean goHome(String topPageDataKey, Intent goHomeResult);

	/**
	 * 返回首页
	 */
	void goHome();
}
