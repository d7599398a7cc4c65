/*
 * Holds shared string constants: request parameter names, date format patterns, a cache key, and
 * user, card, coin and coupon names; the class is abstract and only has static final fields, so it
 * is read without instances.
 */
package cn.com.dorlavo.anaf.util;

/**
 * 常量定义
 * 
 */
public abstract class Constants {

	/** request、response名空间 */
	public static final String SYS_PACKAGE = "com.MidiFestival.android.view";

	/** 格式化（请求参数） */
	public static final String SYS_PARAM_FORMAT = "format";
	/** 签名（请求参数） */
	public static final String SYS_PARAM_SIGN = "sign";
	/** 字符集(请求参数) */
	public static final String SYS_PARAM_CHARSET = "charset";

	/**
	 * These patterns follow java.text.SimpleDateFormat syntax, where HH is the 24-hour field, so
	 * one in the afternoon prints as 13.
	 */
	public static final String STANDARD_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";// 标准日期格式
																				// [年-月-日
																				// 时:分:秒]
	public static final String STANDARD_DATE_YMD = "yyyy-MM-dd";// 标准日期格式
																// [年-月-日]
	/** 缓存系统配置文件对象 */
	public static final String CACHE_SYS_MAP = "cache_sys_map";

	/**
	 * Each value from here down spells its own field name exactly.
	 */
	public static final String USER_ID = "USER_ID";
	public static final String USER_NAME = "USER_NAME";
	public static final String USER_PASSWD = "USER_PASSWD";
	public static final String IS_USED_APP = "IS_USED_APP";

	// 是否记住密码
	public static final String IS_REMEMBER_PASSWORD = "IS_REMEMBER_PASSWORD";
	// 我的卡包
	public static final String CARD_NAME = "CARD_NAME";
	public static final String CARD_NUMBER = "CARD_NUMBER";
	public static final String IS_BIND_VIP_CARD = "IS_BIND_VIP_CARD";
	//我的金币
	public static final String SHAKE_COIN = "SHAKE_COIN";
	//中奖概率
	public static final String PROBABILITY_OF_WINNING="PROBABILITY_OF_WINNING";
	public static final String COUPON_COUNT="COUPON_COUNT";
	//所有的vip卡的金币
	public static final String VIP_COIN="VIP_COIN";
	//vip积分
	public static final String VIP_INTEGRATION = "VIP_INTEGRATION";

}
