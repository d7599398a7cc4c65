/*
 * Keeps one shared MyBean that holds a data bean per page, keyed by the data key PageManage
 * resolves from a page name. A bean is created on first lookup and removed when its page is
 * cleared. A caller can pre-create a page's key and bean before navigating.
 * getAdvanceDataKey4toPage then hands that key to the jump and resets it, or builds a new
 * timestamped key with its bean. advanceCreatAndPushData fails until the pending key is reset.
 */
package cn.com.dorlavo.anaf.manage;

import android.text.TextUtils;

import cn.com.dorlavo.anaf.model.bean.MyBean;
import cn.com.dorlavo.anaf.model.bean.MyBeanFactory;
import cn.com.dorlavo.anaf.util.LogUtil;

public final class DataManage {

	private static MyBean cache = MyBeanFactory.createEmptyBean();
	private static String advanceDataKey;

	/**
	 * 获取对应pageDataKey的mybean，没有的话先创建一个
	 * @param pageDataKey
	 * @return
	 */
	public static MyBean LookupPageData(String pageDataKey) {
		MyBean newData;
		// An empty key returns null and leaves the cache untouched.
		if (TextUtils.isEmpty(pageDataKey)) {
			newData = null;
		} else {
			//根据页面栈 获取跳转参数对应的 dataKey
			String datakey = PageManage.getDataKey(pageDataKey);
			// Looks up the resolved key, so "APage" gets the bean stored under the newest stacked
			// key such as "APage-123".
			if (cache.containsKey(datakey)) {
				newData = cache.getMyBean(datakey);
			} else {
				LogUtil.d("pagedata", "创建pagedata : " + datakey);
				newData = MyBeanFactory.createDataBean(datakey);
				cache.putMyBean(datakey, newData);
			}
		}
		return newData;
	}

	/**
	 * 清除对应页面MyBean的数据
	 * @param pageDataKey
	 */
	public static void clearPageData(String pageDataKey) {
		String datakey = PageManage.getDataKey(pageDataKey);
		if (cache.remove(datakey) != null) {
			LogUtil.d("pagedata", "清除pagedata : " + datakey);
		}
	}

	/**
	 * 清除所有的MyBean数据
	 */
	public static void ClearAll() {
		cache.clear();
	}

	/**
	 * 新建一个临时的dataKey-myBean对应关系并返回mybean<br>
	 * 结合下面的toPageAllowRepeat使用
	 * @param pageDataKey
	 * @return
	 */
	public static MyBean advanceCreatAndPushData(String pageDataKey) {
		if (!TextUtils.isEmpty(advanceDataKey)) {
			throw new RuntimeException("未重置标志，不能继续创建！请执行" + "resetAdvanceCreatAndPushDataSign()");
		}
		// The key is the page key plus "-" and the current millis, so a key like
		// "com.x.APage-1700000000000" still matches the lookups for "com.x.APage".
		advanceDataKey = pageDataKey + "-" + System.currentTimeMillis();
		return LookupPageData(advanceDataKey);
	}

	/**
	 * 添加advanceDataKey的幂等性
	 * @param pageDataKey
	 * @return
	 */
	static String getAdvanceDataKey4toPage(String pageDataKey) {
		String tempStr = DataManage.advanceDataKey;
		// A pending key made for another page is left set, and a fresh key is built for this one.
		if (!TextUtils.isEmpty(tempStr) && PageManage.isKeyOf(tempStr, pageDataKey)) {
			resetAdvanceCreatAndPushDataSign();
		} else {
			tempStr = pageDataKey + "-" + System.currentTimeMillis();
			LookupPageData(tempStr);
		}
		return tempStr;
	}

	/**
	 * 重置advanceDataKey
	 */
	public static void resetAdvanceCreatAndPushDataSign() {
		DataManage.advanceDataKey = null;
	}
}
