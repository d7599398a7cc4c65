package cn.com.dorlavo.anaf.control;

/**
 * http通讯结果监听
 */
public interface IResponseListener {
	/**
	 * http通讯结果返回
	 * 
	 * @param response
	 *            服务器返回数据
	 * @param exceptionClassName
	 *            发现的异常类名称
	 */
	public void onResponse(String response, String exceptionClassName);
}
