/*
 * Holds the string keys used to look up framework settings, plus a static switch that makes
 * network lookups return canned asset data instead of server responses.
 */
package cn.com.dorlavo.anaf.control;

public class ConfigKey {
	/**
	 * 网络缓存管理器配置项key
	 */
	public static final String netCacheManageClass = "netCacheManageClass";
	/**
	 * 图片缓存目录
	 */
	public final static String imageCacheSDFolder = "imageCacheSDFolder";
	/**
	 * 通过网络获取数据配置项key
	 */
	public static final String netConnectorClass = "netConnectorClass";
	/**
	 * 页面跳转过滤器接口配置项
	 */
	public static final String pageFillterClass = "pageFillterClass";
	/**
	 * 网络缓存文件目录配置项
	 */
	public static final String netCacheDataFolder = "netCacheDataFolder";

	/**
	 * This static flag is read on every SuperInjectFactory.lookupNetConnector call, so changing it
	 * affects only connectors looked up afterwards.
	 */
	private static boolean isUseAnologData;

	public static boolean isUseAnologData() {
		return isUseAnologData;
	}

	public static void setUseAnologData(boolean isUseAnologData) {
		ConfigKey.isUseAnologData = isUseAnologData;
	}
}
