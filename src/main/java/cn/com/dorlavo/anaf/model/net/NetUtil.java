/*
 * Sends a MyBean request as one HTTP POST and returns the response text. openUrl splits the bean
 * into text fields and Img_P file parameters, builds the whole body in memory with buildForm or
 * buildMultipart, and sends it with a fixed length. It reads the answer with read, which the file
 * cache also uses. Control parameters starting with _@ and null values are never sent.
 */
package cn.com.dorlavo.anaf.model.net;

import android.content.Context;

import cn.com.dorlavo.anaf.model.bean.MyBean;
import cn.com.dorlavo.anaf.util.AndroidUtils;
import cn.com.dorlavo.anaf.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * http访问工具
 */
public final class NetUtil {

	/**
	 * Bodies, field text and responses are all encoded and decoded as UTF-8 through this name.
	 */
	private static final String CHARSET = "UTF-8";

	private NetUtil() {
	}

	/**
	 * 以POST方式把请求发到"_@url"，返回响应内容。
	 * <p>
	 * "_@"开头的控制参数和值为null的参数不发送；"Img_P"开头的参数（文件路径String或byte[]）作为文件发送，
	 * 有文件时用multipart/form-data，否则用表单编码。
	 * 
	 * @throws IOException
	 *             无法连接或传输失败
	 */
	public static String openUrl(MyBean request) throws IOException {
		String url = request.getString("_@url");
		Map<String, String> fields = new LinkedHashMap<String, String>();
		Map<String, Object> images = new LinkedHashMap<String, Object>();
		// HashMap iteration order is undefined, so the order of parameters in the body can vary;
		// the LinkedHashMaps keep whatever order this loop sees.
		for (Map.Entry<String, Object> en : request.entrySet()) {
			String key = en.getKey();
			Object v = en.getValue();
			if (key.startsWith("_@") || v == null) {
				continue;
			}
			if (key.startsWith("Img_P")) {
				// The type check runs before any connection is opened, so a bad parameter type
				// causes no network traffic.
				if (!(v instanceof String) && !(v instanceof byte[])) {
					throw new IllegalArgumentException("图片参数类型只接受String和byte[]。当前类型错误：" + v.getClass().getName());
				}
				images.put(key, v);
			} else {
				fields.put(key, v.toString());
			}
		}
		LogUtil.d("net", "url = " + url + " param = " + fields + " images = " + images.keySet());

		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			byte[] body;
			if (images.isEmpty()) {
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				body = buildForm(fields);
			} else {
				// The boundary changes with the current time, and it must not appear inside any
				// part's content, or the server cannot split the body correctly.
				String boundary = "----anaf" + System.currentTimeMillis();
				conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
				body = buildMultipart(fields, images, boundary);
			}
			// Fixed-length streaming needs the byte count in advance, which is why the body is
			// built in full before sending.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			try {
				out.write(body);
				out.flush();
			} finally {
				out.close();
			}
			int code = conn.getResponseCode();
			// Error statuses are read from the error stream, so the server's error text comes back
			// like a normal response; getErrorStream returns null when there is no body.
			InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
			// Reached only when no readable body exists, so a 4xx or 5xx answer that has content
			// returns that content instead of throwing.
			if (in == null) {
				throw new IOException("HTTP " + code);
			}
			String response = read(in);
			LogUtil.d("net", "response(" + code + ") = " + response);
			return response;
		} finally {
			// Runs after read has closed the stream and releases the connection on both success
			// and failure.
			conn.disconnect();
		}
	}

	private static byte[] buildForm(Map<String, String> fields) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> en : fields.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			// Keys and values are URL-encoded in UTF-8, so a=1 and b="x y" become a=1&b=x+y.
			sb.append(URLEncoder.encode(en.getKey(), CHARSET)).append('=')
					.append(URLEncoder.encode(en.getValue(), CHARSET));
		}
		return sb.toString().getBytes(CHARSET);
	}

	private static byte[] buildMultipart(Map<String, String> fields, Map<String, Object> images, String boundary)
			throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Map.Entry<String, String> en : fields.entrySet()) {
			// Each text field becomes one part: a boundary line, its headers, a blank line, the
			// value, then CRLF.
			out.write(("--" + boundary + "\r\n"
					+ "Content-Disposition: form-data; name=\"" + en.getKey() + "\"\r\n"
					+ "Content-Type: text/plain; charset=UTF-8\r\n\r\n").getBytes(CHARSET));
			out.write(en.getValue().getBytes(CHARSET));
			out.write("\r\n".getBytes(CHARSET));
		}
		for (Map.Entry<String, Object> en : images.entrySet()) {
			// The parameter key also serves as the file name, and the content type is generic
			// binary whatever the image format.
			out.write(("--" + boundary + "\r\n"
					+ "Content-Disposition: form-data; name=\"" + en.getKey() + "\"; filename=\"" + en.getKey() + "\"\r\n"
					+ "Content-Type: application/octet-stream\r\n\r\n").getBytes(CHARSET));
			Object v = en.getValue();
			if (v instanceof byte[]) {
				out.write((byte[]) v);
			} else {
				// A String value is treated as a local file path and copied in 8 KB chunks; a
				// missing file throws FileNotFoundException out of openUrl.
				InputStream in = new FileInputStream(new File((String) v));
				try {
					byte[] buf = new byte[8192];
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
					}
				} finally {
					in.close();
				}
			}
			out.write("\r\n".getBytes(CHARSET));
		}
		// The closing boundary adds two trailing hyphens to mark the end of the body.
		out.write(("--" + boundary + "--\r\n").getBytes(CHARSET));
		return out.toByteArray();
	}

	/**
	 * 按UTF-8读出流的全部文本并关闭流
	 */
	public static String read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			// Bytes are collected first and decoded once, so multi-byte characters split across
			// buffer reads still decode correctly.
			return new String(out.toByteArray(), CHARSET);
		} finally {
			// The stream is closed here, so callers must not use it afterwards.
			in.close();
		}
	}

	/**
	 * 是否有已连接的网络
	 */
	public static boolean isNetworkAvailable(Context context) {
		return AndroidUtils.isNetworkAvailable(context);
	}
}
