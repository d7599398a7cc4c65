package com.dorlavo.cr_land.android.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import cn.com.dorlavo.anaf.manage.PageManage;
import cn.com.dorlavo.anaf.util.AndroidUtils;
import cn.com.dorlavo.anaf.util.ViewUtil;

import com.dorlavo.cr_land.android.PageDataKey;

import java.io.ByteArrayOutputStream;

/**
 * Dialogs and small helpers shared by the screens.
 */
public class Util {

	/**
	 * Asks the user to log in; confirming opens the login screen on top of the current page, which
	 * the login screen returns to afterwards.
	 */
	public static AlertDialog createLoginDialog(Context context) {
		return new AlertDialog.Builder(context).setTitle("提示")
				.setMessage("您还没有登录，请先登录！")
				.setPositiveButton("登录", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The dialog is dismissed before switching pages.
						dialog.dismiss();
						// Keeps the current page's state so the login screen can return to it.
						PageManage.toPageKeepOldPageState(PageDataKey.loginAndRegister);
					}
				}).setNegativeButton("取消", null).create();
	}

	/**
	 * Asks whether to call tel and dials it on confirm.
	 */
	public static AlertDialog createCallDialog(final Context context, final String tel) {
		return new AlertDialog.Builder(context)
				.setMessage("是否拨打电话\n" + tel)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// ACTION_CALL dials at once without showing the dialer, so the confirm
						// dialog is the only check. It needs the CALL_PHONE permission.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
						// NEW_TASK lets a context that is not an Activity start the call.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				}).setNegativeButton("取消", null).create();
	}

	/**
	 * PNG bytes of the bitmap, as sent by uploadpicture.
	 */
	public static byte[] convertBitmapToByte(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value has no effect. The whole image is held in memory.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	public static float getDensity(Activity activity) {
		return AndroidUtils.getDensity(activity);
	}

	public static void setScaleView(View view, int effectPxH) {
		ViewUtil.setScaleView(view, effectPxH);
	}
}
