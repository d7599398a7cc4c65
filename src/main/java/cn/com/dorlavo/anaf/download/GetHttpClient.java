/*
 * Opens a plain HTTP GET with a 20-second connect timeout and a 30-second read timeout. It returns
 * the live response stream, or throws with the status code when the answer is not 200.
 */
package cn.com.dorlavo.anaf.download;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片下载
 */
public final class GetHttpClient {

	private GetHttpClient() {
	}

	/**
	 * 每次调用都新开一个GET请求，返回响应内容的流，由调用者关闭
	 * 
	 * @throws IOException
	 *             无法连接或响应不成功
	 */
	public static InputStream doGet4stream(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(20000);
		conn.setReadTimeout(30000);
		conn.setRequestMethod("GET");
		int code = conn.getResponseCode();
		if (code != HttpURLConnection.HTTP_OK) {
			// Disconnects before throwing because the caller never receives the connection and so
			// has no way to release it.
			conn.disconnect();
			throw new IOException("HTTP " + code + " " + url);
		}
		return conn.getInputStream();
	}
}
