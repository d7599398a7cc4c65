package cn.com.dorlavo.anaf.manage;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.com.dorlavo.anaf.inject.SuperInjectFactory;
import cn.com.dorlavo.anaf.model.net.NetQueueManage;
import cn.com.dorlavo.anaf.util.DialogUtils;
import cn.com.dorlavo.anaf.util.LogUtil;

import java.util.Stack;

public final class PageManage {

	public static final String TAB_INDEX = "tab_index";

	/** 自定义的特殊标记，用于判断按后退键跳转 */
	public static final String BY_BACK = "__byBack";

	/**
	 * 页面跳转栈(后退栈)
	 */
	private static Stack<PageModle> pageStack = new Stack<PageManage.PageModle>();
	/**
	 * 提前生成的TopageKey
	 */
	private static Stack<String> toPageDataKeyStack = new Stack<String>();

	private static Activity currentPage;

	/**
	 * 后退一页
	 */
	public static void goBack() {
		goBack(null);
	}

	/**
	 * 回到指定页
	 * 
	 * @param pageDataKey
	 */
	public static void goBack2PageDataKey(String pageDataKey) {
		goBack2PageDataKey(pageDataKey, null);
	}

	/**
	 * 回到指定页，并且可添加参数
	 * 
	 * @param in
	 * @param pageDataKey
	 */
	public static void goBack2PageDataKey(String pageDataKey, Intent in) {

		int count = 0;
		boolean isFind = false;
		// Walks from the top; count is the number of entries above the match, each popped before
		// the final goBack.
		for (int i = pageStack.size() - 1; i >= 0; i--) {
			LogUtil.w("pages", "i = " + i + pageStack.get(i).toString());
			if (pageStack.get(i).equals(pageDataKey)) {
				isFind = true;
				break;
			}
			count++;
		}
		if (isFind) {
			for (; count > 0; count--) {
				popTobPage();
			}
			goBack(in);
		} else {
			LogUtil.e("pages", "goBackByPageDataKey 失败" + pageDataKey);
		}
	}

	/**
	 * 后退一页
	 */
	public static void goBack(Intent in) {
		if (currentPage != null) {
			Activity cPage = currentPage;
			// A page counts as in-stack only when the newest toPage key is its class name, alone or
			// with a "-" ending; otherwise it is treated as a standalone page and just finished.
			if (toPageDataKeyStack.size() != 0 && isKeyOf(toPageDataKeyStack.peek(), cPage.getClass().getName())) {
				if (pageStack.size() > 0) {
					LogUtil.d("pages", "出栈" + pageStack.peek().pageDataKey);
					DataManage.clearPageData(cPage.getClass().getName());
					toPageDataKeyStack.pop();
					PageModle top = pageStack.pop();
					// Pages opened with isFinishSelf were already finished, so going back must
					// restart the previous page class; kept-alive pages are simply revealed by
					// finishing the current one.
					if (top.isFinishSelf) {
						if (in == null) {
							in = new Intent();
						}
						in.putExtra(BY_BACK, true);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

						// When the filter routes this key home, the whole stack and all page data
						// are dropped.
						if (SuperInjectFactory.lookupPageFillter().goHome(top.pageDataKey, in)) {
							clearAll();
						} else {
							in.setClass(cPage, top.pageClazz);
						}
						cPage.startActivity(in);
					} else {
						if (in != null) {
							// A kept-alive page resumes as it was, so there is no way to hand it
							// an Intent.
							throw new RuntimeException("因本页面为toPageKeepOldPageState(…)跳转，只能使用无参的goBack()返回！");
						}
					}
					cPage.finish();
				} else {
					LogUtil.w("pages", "页面堆栈空了");
					SuperInjectFactory.lookupPageFillter().goHome();
				}
			} else {// 非栈内页面（即单独跳转）
				cPage.finish();
				DataManage.clearPageData(cPage.getClass().getName());
				LogUtil.w("pages", "1在非堆栈页面返回");
			}
		}
	}

	/**
	 * 获取上一页的key的值,如果上一页为null,则返回null
	 * 
	 * @return
	 */
	public static String getBackPageKey() {
		return pageStack.size() > 0 ? pageStack.peek().pageDataKey : null;
	}

	/**
	 * 移除并结束上一页(手动调用)
	 */
	public static void popTobPage() {

		if (pageStack.size() > 0) {
			PageModle pm = pageStack.pop();
			// Drops the key just below the top, the one that belonged to the page being popped,
			// keeping the current page's key on top.
			if (toPageDataKeyStack.size() >= 2) {
				toPageDataKeyStack.remove(toPageDataKeyStack.size() - 2);
			}
			LogUtil.w("pages", "当前页手动 出栈" + pm);
			// Only kept-alive pages still hold a live instance to finish; the data of finished ones
			// was kept for going back, and goes with them too.
			if (!pm.isFinishSelf) {
				pm.pageInstance.finish();
			}
			DataManage.clearPageData(pm.pageDataKey);
		}
	}

	/**
	 * 展开所有的堆栈，即退出程序<br>
	 * 谨慎使用
	 */
	public static void clearAll() {
		while (pageStack.size() > 0) {
			PageModle pm = pageStack.pop();
			if (pm.pageInstance != null) {
				pm.pageInstance.finish();
			}
		}
		toPageDataKeyStack.clear();
		DataManage.ClearAll();
	}

	/**
	 * 退出程序<br>
	 * 谨慎使用
	 */
	public static void quit() {
		clearAll();
		// Throws if no current page has been set.
		currentPage.finish();
		System.exit(0);
	}

	/**
	 * 传公式名跳转(要进栈)
	 * 
	 * @param pageDataKey
	 */
	public static void toPage(String pageDataKey) {
		toPage(pageDataKey, null);
	}

	/**
	 * 传公式名跳转(带参数)(要进栈)
	 * @param in 需跳转的intent
	 * @param pageDataKey 公式名
	 */
	public static void toPage(String pageDataKey, Intent in) {
		toPage(pageDataKey, in, true, false);
	}

	/**
	 * 传公式名跳转(允许重复)<br>
	 * 当需要在本页向跳转页返回数据，目前唯一的做法是使用startActivityForResult跳转<br>
	 * 而在进行startActivityForResult后退时，要取得本页的dataKey则必须有原跳转的<br>
	 * pageDataKey数据（即在进行startActivityForResult无法清除clear标志位）<br>
	 * 而目前正常的toPage跳转在跳转到最近堆栈中存在的pageDataKey时，会自动执行clear操作（clear标志位）,<br>
	 * 即防止死循环的措施。<br>
	 * 但此措施又会导致无法startActivityForResult返回。<br>
	 * 故切到startActivityForResult时，由使用startActivityForResult的一方调用此方法跳转，<br>
	 * 本方法会清除此措施，而使用原有的toPage方法跳转另外布置了PageModle，即到时的栈形状：<br>
	 * …
	 * A
	 * B
	 * …
	 * 其中A PageModle取得dataKey数据来自原pageDataKey，而B PageModle会保存跳转前的页面<br>
	 * （为防止发生上面提到的清除措施先清除），因而可达到实现startActivityForResult的效果。<br>
	 * 对方原本使用setResult之后finish()的措施，因为B页是本公司结构中的toPage跳转，有原装的后退PageModle栈数据，<br>
	 * 与A页面无关联，故能达到不finish而回到B页的相应位置效果<br>
	 * 
	 * @param pageDataKey
	 */
	public static void toPageAllowRepeat(String pageDataKey) {
		toPageAllowRepeat(pageDataKey, null);
	}

	public static void toPageAllowRepeat(String pageDataKey, Intent in) {
		toPage(pageDataKey, in, true, true);
	}

	/**
	 * 跳转
	 * @param in 需跳转的intent
	 * @param pageDataKey 公式名
	 * @param isFinishSelf 结束本页标志,采用toPageKeepOldPageState(…)跳转时标志为false
	 * @param isAllowRepeat 允许跳转页重复
	 */
	private static void toPage(String pageDataKey, Intent in, boolean isFinishSelf, boolean isAllowRepeat) {
		if (TextUtils.isEmpty(pageDataKey)) {
			return;
		}
		if (in == null) {
			in = new Intent();
		}
		Class clazz;
		Activity cPage = currentPage;
		try {
			clazz = Class.forName(pageDataKey);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			DialogUtils.showToast(currentPage, pageDataKey + "页面还未注册，不能跳转！");
			return;
		}

		// A repeat target gets a timestamped key, and the previous entry keeps the current page's
		// own timestamped key when it has one, so both copies keep separate data.
		if (isAllowRepeat) {// 允许跳转页重复
			String advanceDataKey4toPage = DataManage.getAdvanceDataKey4toPage(pageDataKey);
			String oldPageDataKey = cPage.getClass().getName();
			// Throws if currentPage is null.
			if (toPageDataKeyStack.size() > 0 && isKeyOf(toPageDataKeyStack.peek(), oldPageDataKey)) {
				oldPageDataKey = toPageDataKeyStack.peek();
			}
			toPageDataKeyStack.push(advanceDataKey4toPage);
			pageStack.push(new PageModle(oldPageDataKey, cPage, isFinishSelf));
		} else {
			// PageModle.equals compares its key with o.toString(), so Stack.remove finds the first
			// entry whose pageDataKey equals the target class name, wherever it sits in the stack.
			boolean isremove = pageStack.remove(new PageModle(pageDataKey));
			// Dropping the earlier occurrence of the target, with its key and data, keeps a cycle
			// of jumps from growing the stack.
			if (isremove) {// 当前页与跳转页是同一页时
				LogUtil.d("pages", "当前页重复 出栈(防止循环跳转)");
				removeToPageDataKeyStack(pageDataKey);
				DataManage.clearPageData(pageDataKey);// 也要清除掉重复
			}
			toPageDataKeyStack.push(pageDataKey);
			pageStack.push(new PageModle(cPage.getClass().getName(), cPage, isFinishSelf));
		}
		in.setClass(cPage, clazz);
		// CLEAR_TOP brings back an existing instance of the target rather than stacking a second
		// one.
		in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// 取消其余类型的加载
		NetQueueManage.getInstance().cleanLoading();

		 cPage.startActivity(in);

		LogUtil.d("pages", "压栈" + cPage.getClass().getSimpleName());
	}

	private static void removeToPageDataKeyStack(String pageDataKey) {
		// Removes only the newest matching key: the page's own name, alone or with a "-" ending.
		for (int i = toPageDataKeyStack.size() - 1; i >= 0; i--) {
			if (isKeyOf(toPageDataKeyStack.get(i), pageDataKey)) {
				toPageDataKeyStack.remove(i);
				break;
			}
		}
	}

	/**
	 * A key is the page's name, alone or with a "-" ending; another page's name that merely
	 * begins with this one does not match.
	 */
	static boolean isKeyOf(String key, String pageDataKey) {
		return (key + "-").startsWith(pageDataKey + "-");
	}

	static String getDataKey(String pageDataKey) {
		if (!TextUtils.isEmpty(pageDataKey) && toPageDataKeyStack.size() > 0) {
			for (int i = toPageDataKeyStack.size() - 1; i >= 0; i--) {
				if (isKeyOf(toPageDataKeyStack.get(i), pageDataKey)) {
					return toPageDataKeyStack.get(i);
				}
			}
		}
		return pageDataKey;
	}

	/**
	 * 跳转并保持原页面不结束,与无参的goBack()搭配使用
	 * @param pageDataKey
	 */
	public static void toPageKeepOldPageState(String pageDataKey) {
		toPage(pageDataKey, null, false, false);
	}

	/**
	 * 跳转并保持原页面不结束,与无参的goBack()搭配使用
	 * @param pageDataKey
	 * @param in
	 */
	public static void toPageKeepOldPageState(String pageDataKey, Intent in) {
		toPage(pageDataKey, in, false, false);
	}

	/**
	 * One back-stack entry: the key and class of the page to return to, plus a live instance only
	 * when that page was kept open.
	 */
	private static class PageModle {
		String pageDataKey;
		Activity pageInstance;
		Class<? extends Activity> pageClazz;// 后退时用于重新启动该页面
		boolean isFinishSelf;

		public PageModle(String pageDataKey) {
			super();
			this.pageDataKey = pageDataKey;
		}

		public PageModle(String pageDatakey, Activity page, boolean isFinishSelf) {
			this(pageDatakey);
			this.pageInstance = page;
			// Finishing here means a normal toPage closes the current page as soon as its entry is
			// pushed, and the entry then keeps no reference to it.
			this.pageClazz = page.getClass();
			this.isFinishSelf = isFinishSelf;
			if (!isFinishSelf) {
				this.pageInstance = page;
			} else {
				this.pageInstance = null;
				page.finish();
			}
		}

		@Override
		public boolean equals(Object o) {
			return pageDataKey.equals(o.toString());
		}

		@Override
		public String toString() {
			return pageDataKey;
		}
	}

	public static Activity getCurrentPage() {
		return currentPage;
	}

	public static void setCurrentPage(Activity currentPage) {
		// Throws if given null.
		Log.v("pages", "currentPage = " + currentPage.getClass().getSimpleName());
		PageManage.currentPage = currentPage;
	}

}
