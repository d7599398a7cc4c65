/*
 * Shows short toasts and at most one loading dialog at a time, tracked in a static field.
 * showLoading closes any previous dialog first. Both show and dismiss catch the runtime errors
 * raised when the host window is gone, so a dead page only logs a warning.
 */
package cn.com.dorlavo.anaf.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

/**
 * 加载框和提示
 */
public final class DialogUtils {

	/**
	 * 当前显示的加载框，最多一个
	 */
	private static ProgressDialog loading;

	private DialogUtils() {
	}

	/**
	 * 在activity上显示加载框，先关闭已显示的加载框。activity为null或正在结束时不显示
	 * 
	 * @param canDismiss
	 *            能否用返回键取消，取消时调用cancelListener
	 */
	public static void showLoading(Activity activity, String text, boolean canDismiss,
			DialogInterface.OnCancelListener cancelListener) {
		// Closing first keeps a single tracked dialog even when the new one cannot be shown.
		closeLoading();
		if (activity == null || activity.isFinishing()) {
			return;
		}
		ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setMessage(text);
		dialog.setCancelable(canDismiss);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(cancelListener);
		try {
			dialog.show();
			// The dialog is recorded only after show succeeds, so a failed show leaves nothing for
			// closeLoading to dismiss.
			loading = dialog;
		} catch (RuntimeException e) {
			// 页面窗口已失效
			LogUtil.w("dialog", e);
		}
	}

	/**
	 * 关闭加载框。没有加载框或其页面已不在时什么也不做
	 */
	public static void closeLoading() {
		ProgressDialog dialog = loading;
		// Clearing the field before dismissing means a second close call finds nothing to do.
		loading = null;
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (RuntimeException e) {
				// 页面窗口已失效
				LogUtil.w("dialog", e);
			}
		}
	}

	public static void showToast(Context context, String text) {
		if (context == null) {
			return;
		}
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int resId) {
		if (context == null) {
			return;
		}
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}
