/*
 * Picks photos from the gallery or the camera and turns the activity result into a bitmap or a
 * file path. goPhoto and goCarmer start the pickers with request codes 1 and 2, and the caller's
 * result handling must pass those codes to getBitmapFromData or getBitmapFromDataByCrop. goCarmer
 * stores the target file in the static currentPath, which the code 2 branches read back later, so
 * only the most recent camera shot is tracked. Bitmaps are decoded off the main thread, shrunk to
 * screen size, rotated by EXIF orientation and delivered through PhotoCallback.
 */
package com.dorlavo.cr_land.android.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

public final class PhotoUtil {

	// 图片在SDcard上的保存地址
	private final static String sdPath = Environment.getExternalStorageDirectory().getPath() + "/emba2";

	// 当前照片路径
	private static String currentPath = null;

	/**
	 * 获得当前保存的照片地址
	 * 
	 * @return String
	 */
	public static String getCurrentPhotoPath() {
		// Null until goCarmer has run; each later call replaces the value.
		return currentPath;
	}

	public static void saveImage(Context context,Bitmap bmp) {

		try {
			ContentResolver cr = context.getContentResolver();
			// Inserts into the media store under a millisecond-timestamp title; any failure is
			// only printed, so callers get no signal.
			MediaStore.Images.Media.insertImage(cr, bmp,
					System.currentTimeMillis() + ".jpg", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 按当前时间创建图片保存地址
	 * 
	 * @return String
	 */
	private final static String createPhotoPath() {
		File photoFolder = new File(sdPath);
		if (!photoFolder.exists())
			photoFolder.mkdirs();
		// Names are img_<millis>.jpg inside sdPath, and the path is also kept in currentPath for
		// the code 2 result branch.
		currentPath = sdPath + "/img_" + System.currentTimeMillis() + ".jpg";
		return currentPath;
	}

	/**
	 * 相册 startActivityForResult(intent, 1);
	 */
	public static void goPhoto(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		// Code 1 must match the album branch in both result handlers.
		activity.startActivityForResult(intent, 1);
	}

	/**
	 * startActivityForResult(intent, 2);
	 */
	public static void goCarmer(Activity activity) {
		// The camera writes into external storage, so without mounted media only a toast is shown
		// and no result will arrive.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(createPhotoPath())));
			activity.startActivityForResult(intent, 2);
		} else {
			Toast.makeText(activity, "内存卡不存在", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * 在后台从相册或相机的返回结果中读取图片, 按屏幕尺寸缩放并按EXIF方向旋转后回调
	 */
	public static void getBitmapFromData(final Context context,
			final int requestCode, final int resultCode, final Intent data,
			final PhotoCallback callback) {

		// context must be an Activity, since managedQuery needs one; any other Context fails this
		// cast.
		final Activity activity = (Activity) context;
		new AsyncTask<Object, Object, Bitmap>() {

			@Override
			protected Bitmap doInBackground(Object... params) {

				String path = null;
				long time1 = System.currentTimeMillis();
				Log.d("photoUtil", " time = " + time1);
				ExifInterface oldImageExifInterface = null;
				try {

					switch (requestCode) {
					// The album branch ignores resultCode and relies only on data being non-null.
					case 1:
						if (data != null) {
							Log.i("photoUtil",
									"从相册 返回来 path = "
											+ data.getData().getEncodedPath());
							Uri originalUri = data.getData();
							// The media store DATA column gives the file path that BitmapFactory
							// and ExifInterface need instead of a content URI.
							String[] proj = { MediaStore.Images.Media.DATA };
							Cursor cursor = activity.managedQuery(originalUri,
									proj, null, null, null);
							int column_index = cursor
									.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
							cursor.moveToFirst();
							path = cursor.getString(column_index);
							oldImageExifInterface = new ExifInterface(path);

							Log.d("photoUtil",
									"path = " + path + " time = "
											+ (System.currentTimeMillis() - time1));

						}

						break;
					case 2:
						if (resultCode != Activity.RESULT_CANCELED) {
							path = getCurrentPhotoPath();
							oldImageExifInterface = new ExifInterface(path);

							Log.i("photoUtil",
									"从相机 返回来" + getCurrentPhotoPath());
						}

						break;

					default:
						break;
					}

				} catch (Exception e) {
					// A failure here keeps whatever path was already found but may leave the EXIF
					// reader null, so the image is then decoded without rotation.
					e.printStackTrace();
				}
				
				// A null path makes getBitmapByPath return null, so no callback follows.
				return getBitmapByPath(context, path, oldImageExifInterface, false);

			}

			@Override
			protected void onPostExecute(Bitmap result) {

				// Failures are silent: the callback is skipped whenever no bitmap was produced.
				if (callback != null && result != null) {
					callback.obtainBitmap(result);
				}
			}

		}.execute();

	}
	
	/**
	 * 裁剪
	 */
	public static void getBitmapFromDataByCrop(final Activity activity,
			final int requestCode, final int resultCode, final Intent data,
			final PhotoPathCallback callback) {

		// Unlike getBitmapFromData, this takes the Activity directly and reads no EXIF data.
		new AsyncTask<Object, Object, String>() {

			@Override
			protected String doInBackground(Object... params) {

				String path = null;
				long time1 = System.currentTimeMillis();
				Log.d("photoUtil", " time = " + time1);

				// The same code 1 and 2 handling as above, but it returns only the path; a failed
				// album query leaves it null.
				switch (requestCode) {
				case 1:
					if (data != null) {
						Log.i("photoUtil",
								"从相册 返回来 path = "
										+ data.getData().getEncodedPath());
						Uri originalUri = data.getData();
						String[] proj = { MediaStore.Images.Media.DATA };
						try {
							Cursor cursor = activity.managedQuery(originalUri,
									proj, null, null, null);
							int column_index = cursor
									.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
							cursor.moveToFirst();
							path = cursor.getString(column_index);
						} catch (Exception e) {
							e.printStackTrace();
						}
						Log.d("photoUtil",
								"path = " + path + " time = "
										+ (System.currentTimeMillis() - time1));

					}

					break;
				case 2:
					if (resultCode != Activity.RESULT_CANCELED) {
						path = getCurrentPhotoPath();
						
						Log.i("photoUtil",
								"从相机 返回来" + getCurrentPhotoPath());
					}

					break;

				default:
					break;
				}

				return path;

			}

			@Override
			protected void onPostExecute(String result) {

				if (callback != null && result != null) {
					callback.obtainBitmapPath(result);
				}
			}

		}.execute();

	}

	/**
	 * 将图片旋转 返回 Bitmap
	 * 
	 * @param angle2
	 *            角度
	 * @param bitmap
	 *            照片
	 * @param myWidth
	 *            当前宽度
	 * @param myHeight
	 *            当前高度
	 * @return Bitmap
	 */
	public static Bitmap rotaingImageView(int angle2, Bitmap bitmap,
			int myWidth, int myHeight) {
		Bitmap resizedBitmap;
		Matrix matrix = new Matrix();
		// With the matrix, createBitmap returns the rotated bounds, so 90 degrees turns a 1080x720
		// region into 720x1080.
		matrix.postRotate(angle2);
		System.out.println("angle2=" + angle2);

		// myWidth and myHeight must fit inside bitmap because the region starts at 0,0;
		// getBitmapByPath passes the bitmap's own size.
		resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, myWidth, myHeight,
				matrix, true);

		Log.d("photoutil", myWidth + "             " + myHeight);

		// The source is recycled after copying, so callers must use only the returned bitmap.
		if (!bitmap.isRecycled()) {
			bitmap.recycle();
		}

		return resizedBitmap;
	}

	public static Bitmap getBitmapByWidth(String srcPath, int dstWidth) {

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, opts);
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (opts.outWidth > dstWidth) {
			// inSampleSize is the whole-number ratio: 4000 wide with dstWidth 1080 gives 3, which
			// the decoder rounds down to a power of two, 2; dstWidth must be positive.
			options.inSampleSize = opts.outWidth / dstWidth;
		} else {
			options.inSampleSize = 1;
		}
		return BitmapFactory.decodeFile(srcPath, options);
	}
	
	public static Bitmap getBitmapByPath(Context context,String path,ExifInterface oldImageExifInterface,boolean isCrop){
		
		long time1 = System.currentTimeMillis();
		Bitmap image = null;
		if (path != null) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			// Bounds-only decode; an unreadable file leaves outWidth and outHeight at -1, which
			// takes the small-image branch, where the null decode returns null.
			BitmapFactory.decodeFile(path, opts);

			Log.d("photoUtil", "src w=" + opts.outWidth + " h = "
					+ opts.outHeight + " time = "
					+ (System.currentTimeMillis() - time1));

			int dstWidth;
			int dstHeight;
			DisplayMetrics displayMetrics = context.getResources()
					.getDisplayMetrics();

			dstWidth = displayMetrics.widthPixels;
			dstHeight = displayMetrics.heightPixels;

			if (opts.outWidth <= dstWidth && opts.outHeight <= dstHeight) {// 图片本身就小，不必压缩
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Zero is treated as 1, so the file is decoded at full size.
				options.inSampleSize = 0;
				image = BitmapFactory.decodeFile(path, options);
				if (image == null) {
					return null;
				}
			} else {
				int inSampleSize;
				// Aspect ratios pick the limiting side. Example: 4000x3000 on a 1080x1920 screen
				// gives 1.33 > 0.56, so inSampleSize is 4000/1080 = 3 and dstHeight becomes
				// 3000*1080/4000 = 810, keeping the image's ratio.
				if ((float) opts.outWidth / (float) opts.outHeight > (float) dstWidth
						/ (float) dstHeight) {
					inSampleSize = opts.outWidth / dstWidth;
					dstHeight = opts.outHeight * dstWidth / opts.outWidth;
				} else {
					inSampleSize = opts.outHeight / dstHeight;
					dstWidth = opts.outWidth * dstHeight / opts.outHeight;
				}
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Crop mode caps any sample size of 4 or more at 3 and skips the exact scaling
				// below, leaving a larger bitmap for cropping.
				if (isCrop) {
					if (inSampleSize >= 4) {
						inSampleSize = 3;
					}
					options.inSampleSize = inSampleSize;

				} else {
					options.inSampleSize = inSampleSize;
				}

				// A null decode, as with an undecodable file, returns null.
				image = BitmapFactory.decodeFile(path, options);
				if (image == null) {
					return null;
				}

				Log.d("photoUtil", "src2 w=" + image.getWidth() + " h = "
						+ image.getHeight() + " inSampleSize = " + inSampleSize);
				if (!isCrop) {
					// Subsampling only approximates the target, so the decoded bitmap is scaled
					// exactly to dstWidth x dstHeight, e.g. 1080x810, and the intermediate is
					// recycled.
					Bitmap temp = Bitmap.createScaledBitmap(image, dstWidth,
							dstHeight, true);
					Log.d("photoUtil", "dst w=" + temp.getWidth() + " h = "
							+ temp.getHeight() + " time = "
							+ (System.currentTimeMillis() - time1));
					image.recycle();
					image = temp;
				}
			}

			// Rotation uses the bitmap's real size, which in crop mode or a full-size decode
			// differs from the computed targets.
			dstWidth = image.getWidth();
			dstHeight = image.getHeight();

			if (oldImageExifInterface != null) {
				String tag = oldImageExifInterface.getAttribute(ExifInterface.TAG_ORIENTATION);

				// 没有方向信息时不旋转
				int tagNum = tag == null ? 0 : Integer.parseInt(tag);
				// Only orientations 90, 180 and 270 rotate; flipped and normal orientations, and
				// any other value, pass unchanged.
				switch (tagNum) {
				case ExifInterface.ORIENTATION_ROTATE_90:

					Log.i("camera", "orientation" + tag + ", width:"
							+ image.getWidth() + ", height:"
							+ image.getHeight());
					image = PhotoUtil.rotaingImageView(90, image, dstWidth,
							dstHeight);
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:

					Log.i("camera", "orientation" + tag + ", width:"
							+ image.getWidth() + ", height:"
							+ image.getHeight());
					image = PhotoUtil.rotaingImageView(180, image, dstWidth,
							dstHeight);
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:

					Log.i("camera", "orientation" + tag + ", width:"
							+ image.getWidth() + ", height:"
							+ image.getHeight());
					image = PhotoUtil.rotaingImageView(270, image, dstWidth,
							dstHeight);
					break;
				}
			}
		}
		
		return image;
	}
	  
	/**
	 * Receives the decoded, scaled and rotated bitmap on the main thread.
	 */
	public static interface PhotoCallback {
		public void obtainBitmap(Bitmap bmp);
	}
	
	/**
	 * Receives the picked file path from getBitmapFromDataByCrop, with no decoding done.
	 */
	public static interface PhotoPathCallback {
		public void obtainBitmapPath(String path);
	}

}
