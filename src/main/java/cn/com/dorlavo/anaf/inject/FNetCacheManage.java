/*
 * Caches network responses as UTF-8 text files, one file per request. createKeyByRequest builds a
 * text key from the URL and the sorted parameters that are sent, and getCacheFile names the file
 * after the key's MD5. save, load and clearCacheByRequest all go through that same path, so a
 * request's parameters must match exactly to hit its entry. clearAll deletes only the files
 * directly inside the folder.
 */
package cn.com.dorlavo.anaf.inject;

import android.content.Context;
import android.text.TextUtils;

import cn.com.dorlavo.anaf.control.ConfigKey;
import cn.com.dorlavo.anaf.control.FrameWorkInit;
import cn.com.dorlavo.anaf.model.bean.MyBean;
import cn.com.dorlavo.anaf.model.net.NetUtil;
import cn.com.dorlavo.anaf.util.LogUtil;
import cn.com.dorlavo.anaf.util.Md5Utill;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

/**
 * 默认的网络缓存管理器。每个请求的返回数据存为缓存目录下的一个文件，文件名是请求标识key的MD5。
 * 缓存目录取配置项netCacheDataFolder，未配置时为应用缓存目录下的netCache。
 * SuperInjectFactory每次查找都新建实例，所以不在字段中保存状态。
 */
public class FNetCacheManage implements INetCacheManage {

	@Override
	public boolean save(Context context, MyBean requestParam, String data) {
		// A null response is not cached, but an empty string is saved as an empty file.
		if (data == null) {
			return false;
		}
		File file = getCacheFile(context, requestParam);
		// Creates the cache folder on the first save; load needs no such step because it returns
		// null for a missing file.
		file.getParentFile().mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(data.getBytes("UTF-8"));
			return true;
		} catch (IOException e) {
			LogUtil.w("netCache", e);
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					LogUtil.w("netCache", e);
				}
			}
		}
	}

	@Override
	public String load(Context context, MyBean requestParam) {
		File file = getCacheFile(context, requestParam);
		if (!file.isFile()) {
			return null;
		}
		try {
			// NetUtil.read closes the file stream itself, even when reading fails.
			return NetUtil.read(new FileInputStream(file));
		} catch (IOException e) {
			LogUtil.w("netCache", e);
			return null;
		}
	}

	@Override
	public void clearCacheByRequest(Context context, MyBean requestParam) {
		// Deleting a file that does not exist just returns false, which is ignored, so clearing an
		// uncached request does nothing.
		getCacheFile(context, requestParam).delete();
	}

	@Override
	public void clearAll(Context context) {
		// listFiles returns null when the folder does not exist yet, which is why the null check
		// is needed.
		File[] files = getCacheDir(context).listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}

	/**
	 * 由请求地址"_@url"和要发送的参数（打包后即"p"）生成key；"_@"控制参数和图片参数不参与
	 */
	@Override
	public String createKeyByRequest(MyBean requestParam) {
		StringBuilder key = new StringBuilder();
		// When _@url is missing, getString returns null and StringBuilder appends the text "null".
		key.append(requestParam.getString("_@url"));
		// TreeMap orders entries by key, so the same parameters put in any order give the same
		// key. For example, url u with b=2 and a=1 yields u&a=1&b=2.
		Map<String, Object> sorted = new TreeMap<String, Object>(requestParam);
		for (Map.Entry<String, Object> en : sorted.entrySet()) {
			// Image parameters are skipped here although openUrl sends them, so requests that
			// differ only in their images share one cache file.
			if (en.getKey().startsWith("_@") || en.getKey().startsWith("Img_P") || en.getValue() == null) {
				continue;
			}
			key.append('&').append(en.getKey()).append('=').append(en.getValue());
		}
		return key.toString();
	}

	private File getCacheDir(Context context) {
		String folder = FrameWorkInit.getConfig(ConfigKey.netCacheDataFolder);
		// The config is read on every call, so calling init again with another netCacheDataFolder
		// moves the cache to that folder.
		return TextUtils.isEmpty(folder) ? new File(context.getCacheDir(), "netCache") : new File(folder);
	}

	private File getCacheFile(Context context, MyBean requestParam) {
		// The MD5 hex turns a key of any length or characters into a fixed 32-character file name.
		return new File(getCacheDir(context), Md5Utill.makeMd5Sum(createKeyByRequest(requestParam)));
	}
}
