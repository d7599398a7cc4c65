package cn.com.dorlavo.anaf.inject;

import android.content.Context;

import cn.com.dorlavo.anaf.model.bean.MyBean;

/**
 * 网络缓存管理器
 */

public interface INetCacheManage {
	/**
	 * 保存http返回数据
	 * 
	 * @param context
	 * @param requestParam
	 * @param data
	 * @return 是否保存成功
	 */
	boolean save(Context context, MyBean requestParam, String data);

	/**
	 * 加载http返回数据
	 * 
	 * @param context
	 * @param requestParam
	 * @return 缓存的返回数据
	 */
	String load(Context context, MyBean requestParam);

	/**
	 * 清除某个http请求的返回数据缓存
	 * 
	 * @param context
	 * @param requestParam
	 */
	void clearCacheByRequest(Context context, MyBean requestParam);

	/**
	 * 清除全部http返回数据缓存
	 * 
	 * @param context
	 */

	void clearAll(Context context);

	/**
	 * 用 http请求生成标识key
	 * 
	 */
	String createKeyByRequest(MyBean requestParam);
}
