package com.dorlavo.share.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Turns a picture into a file that the share platforms can send.
 */
public class Utils {

	/**
	 * The drawable's own bitmap, or the drawable drawn at its size (1x1 when it has none).
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// A drawable with no intrinsic size reports -1. The floor of 1 keeps createBitmap from
		// throwing.
		int width = Math.max(drawable.getIntrinsicWidth(), 1);
		int height = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * Writes the bitmap as PNG to the share folder of the external storage under name and returns
	 * the file's absolute path.
	 */
	public static String saveFile(Bitmap bitmap, String name) throws IOException {
		File dir = new File(Environment.getExternalStorageDirectory(), "dorlavo_share");
		// exists is checked first, because mkdirs returns false for a folder that is already
		// there.
		if (!dir.exists() && !dir.mkdirs()) {
			throw new IOException("cannot create " + dir);
		}
		File file = new File(dir, name);
		// A file of the same name is overwritten.
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		} finally {
			// Closed even when compress or flush throws.
			out.close();
		}
		return file.getAbsolutePath();
	}
}
