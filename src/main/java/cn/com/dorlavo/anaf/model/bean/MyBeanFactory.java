/*
 * Creates fresh MyBean instances; both methods return a new empty bean, and createDataBean does
 * not use dataKey.
 */
package cn.com.dorlavo.anaf.model.bean;

/**
 * MyBean的创建工厂
 */
public final class MyBeanFactory {

	private MyBeanFactory() {
	}

	/**
	 * 创建空的MyBean，用作请求参数等
	 */
	public static MyBean createEmptyBean() {
		return new MyBean();
	}

	/**
	 * 创建页面数据MyBean。dataKey为页面数据在DataManage中的键
	 */
	public static MyBean createDataBean(String dataKey) {
		return new MyBean();
	}
}
