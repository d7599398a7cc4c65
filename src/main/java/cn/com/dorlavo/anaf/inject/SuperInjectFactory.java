/*
 * Builds the framework's pluggable services. Each lookup reads a class name from the FrameWorkInit
 * config, instantiates it by reflection, and otherwise falls back to a built-in default. Every
 * call creates a new instance, and nothing is cached between calls. lookupNetConnector returns the
 * asset-based connector whenever the ConfigKey analog-data flag is set, whatever class is
 * configured.
 */
package cn.com.dorlavo.anaf.inject;

import android.text.TextUtils;

import cn.com.dorlavo.anaf.control.ConfigKey;
import cn.com.dorlavo.anaf.control.FrameWorkInit;

/**
 * 生产注入工厂
 */

public class SuperInjectFactory {

	/**
	 * 
	 * 创建页面跳转过滤器
	 */

	public static IPageFillter lookupPageFillter() {
		Object o = createByClassName(ConfigKey.pageFillterClass);
		// Only creation failures fall back to the default. A configured class that does not
		// implement IPageFillter fails at this cast instead.
		return o != null ? ((IPageFillter) o) : new FPageFillter();
	}

	/**
	 * 创建网络缓存管理器
	 */
	public static INetCacheManage lookupNetCacheManage() {
		Object o = createByClassName(ConfigKey.netCacheManageClass);
		return o != null ? ((INetCacheManage) o) : new FNetCacheManage();
	}

	/**
	 * 
	 * 创建网络数据获取器，启用假数据时返回假数据获取器
	 */

	public static INetConnector lookupNetConnector() {
		Object o = createByClassName(ConfigKey.netConnectorClass);
		INetConnector c = o != null ? ((INetConnector) o) : new FNetConnector();
		return ConfigKey.isUseAnologData() ? new AnologDataConnector() : c;
	}

	private static Object createByClassName(String configKey) {
		String cn = FrameWorkInit.getConfig(configKey);
		if (!TextUtils.isEmpty(cn)) {
			try {
				// The configured class needs an accessible no-argument constructor. Any failure,
				// such as a missing class, is swallowed and null is returned so the caller uses
				// its default.
				return Class.forName(cn).newInstance();
			} catch (Exception e) {
				// 无法创建时使用默认实现
			}
		}
		return null;

	}

}
