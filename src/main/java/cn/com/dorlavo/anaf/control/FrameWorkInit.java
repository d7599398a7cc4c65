/*
 * Keeps the startup configuration in a static Properties object. On init, it creates the image
 * cache folder under external storage and publishes its path, ending in a slash, in imgPath for
 * the download classes.
 */
package cn.com.dorlavo.anaf.control;

import android.os.Environment;

import java.io.File;
import java.util.Properties;

/**
 * 框架初始化。应用启动时调用init传入配置项（键见ConfigKey）
 */
public final class FrameWorkInit {

	/**
	 * 图片缓存目录（外部存储下的imageCacheSDFolder），以"/"结尾。init后存在
	 */
	public static String imgPath;

	/**
	 * Starts empty, so getConfig returns null for every key until init runs.
	 */
	private static Properties config = new Properties();

	private FrameWorkInit() {
	}

	public static void init(Properties properties) {
		config = properties != null ? properties : new Properties();
		// With no imageCacheSDFolder, the empty default makes dir the external storage root
		// itself.
		String folder = config.getProperty(ConfigKey.imageCacheSDFolder, "");
		File dir = new File(Environment.getExternalStorageDirectory(), folder);
		dir.mkdirs();
		String path = dir.getAbsolutePath();
		// The trailing slash lets callers build file paths by plain concatenation, as Utills does
		// with imgPath + name.
		imgPath = path.endsWith("/") ? path : path + "/";
	}

	/**
	 * 取配置项，没有时返回null
	 */
	public static String getConfig(String key) {
		return config.getProperty(key);
	}
}
