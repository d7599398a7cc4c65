/*
 * Reads and writes image files in the cache folder that FrameWorkInit.init sets up. A lookup
 * returns an open stream or null, and a save writes a bitmap as PNG, creating folders as needed.
 * Both build paths by appending name to a folder ending in a slash, so init must run first when no
 * folder is given.
 */
package cn.com.dorlavo.anaf.download;

import android.graphics.Bitmap;

import cn.com.dorlavo.anaf.control.FrameWorkInit;
import cn.com.dorlavo.anaf.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片文件缓存（FrameWorkInit.imgPath目录）
 */
public final class Utills {

	private Utills() {
	}

	/**
	 * 图片缓存目录中name文件的流，文件不存在时返回null
	 */
	public static InputStream getBmpFromFile(String name) throws FileNotFoundException {
		File file = new File(FrameWorkInit.imgPath + name);
		if (!file.isFile()) {
			return null;
		}
		return new FileInputStream(file);
	}

	/**
	 * 把图片按PNG格式存为folder目录下的name文件
	 * 
	 * @param folder
	 *            目录，以"/"结尾；为null时使用FrameWorkInit.imgPath
	 * @return 是否保存成功。bitmap为null时不保存，返回false
	 */
	public static boolean saveBmpToPng(String folder, Bitmap bitmap, String name) {
		if (bitmap == null) {
			return false;
		}
		// name may contain subfolders; getParentFile then gives the deepest one, which mkdirs
		// creates together with any missing parents.
		File file = new File((folder != null ? folder : FrameWorkInit.imgPath) + name);
		File dir = file.getParentFile();
		if (dir != null) {
			dir.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// PNG is lossless, so the quality argument of 100 has no effect; the method returns
			// compress's own success flag.
			return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			LogUtil.w("loadImg", e);
			return false;
		} finally {
			// The finally block closes the stream on success and on failure alike; a close error
			// is only logged and does not change the value already returned.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					LogUtil.w("loadImg", e);
				}
			}
		}
	}
}
