package com.dorlavo.cr_land.android.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import cn.com.dorlavo.anaf.util.AndroidUtils;

import com.dorlavo.cr_land.R;
import com.dorlavo.cr_land.android.K;
import com.dorlavo.cr_land.android.business.EBusinessType;
import com.dorlavo.cr_land.android.business.LocalBusiness;
import com.dorlavo.cr_land.android.inject.IBusinessHandle;
import com.dorlavo.share.config.MegType;
import com.dorlavo.share.config.ShareType;
import com.dorlavo.share.control.Facade4Share;
import com.dorlavo.share.control.ShareCallBack;
import com.dorlavo.share.util.Utils;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Dialog, check, statistics and Tencent Weibo share helpers used by the screens.
 */
public class JUtil {

	/**
	 * A dialog in the custom_dialog style whose whole content is view.
	 */
	public static Dialog createDialog(Context context, View view) {
		// The whole dialog content is the given view, in the custom_dialog style.
		Dialog dialog = new Dialog(context, R.style.custom_dialog);
		dialog.setContentView(view);
		return dialog;
	}

	public static boolean emailFormat(String email) {
		return AndroidUtils.isMail(email);
	}

	/**
	 * Counts a read (type 0) or a share (type 1) of item id, sent as sharecount_readcount with the
	 * logged-in user; source tells where it came from (0 the page itself, 1 Sina Weibo, 2 Tencent
	 * Weibo). The reply is not needed.
	 */
	public static void tongji(int type, int source, final Context context, String id) {
		// Every callback is empty and the loading dialog is off, so the count never shows anything
		// or reports failure.
		EBusinessType.sharecount_readcount.createModel(new IBusinessHandle() {

			@Override
			public void onSucceed(EBusinessType businessType, boolean fromCache,
					JSONObject body, Object session) {
			}

			@Override
			public void onErrorResult(EBusinessType businessType,
					String errorCode, String errorMsg, Object session) {
			}

			@Override
			public void onCancel(EBusinessType businessType, Object session) {
			}

			@Override
			public Context getContext() {
				return context;
			}
		}).setisShowLoading(false)
				.putReqParam(K.request.sharecount_readcount.type_i, type)
				.putReqParam(K.request.sharecount_readcount.source_i, source)
				.putReqParam(K.request.sharecount_readcount.id_s, id)
				.putReqParam(K.request.sharecount_readcount.user_id_s,
						LocalBusiness.getInstance().getUserId())
				.requestData();
	}

	/**
	 * Shares title with the picture to Tencent Weibo through the share package's Tencent helper
	 * and counts the share of id when it succeeds. The helper answers on its own thread.
	 */
	public static void tecentShare(final Activity activity, String title, Bitmap bitmap,
			final String id) {
		String filePath;
		try {
			// The file name includes id, so sharing the same item again reuses one file, e.g.
			// "tecent_share_42.png".
			filePath = Utils.saveFile(bitmap, "tecent_share_" + id + ".png");
		} catch (IOException e) {
			e.printStackTrace();
			// A failed save shows the failure toast and stops before anything is shared.
			Toast.makeText(activity, "分享失败！", Toast.LENGTH_SHORT).show();
			return;
		}
		Facade4Share.getInstance().Send_Imag_Mess(activity, title, filePath,
				ShareType.TECENTWEIBO, new ShareCallBack() {

					@Override
					public int OnComplete(ShareType shareType, MegType megType) {
						// The helper answers on its own thread, so the toast and the count are
						// posted to the UI thread.
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(activity, "分享成功！", Toast.LENGTH_SHORT).show();
								// Counted as a share (type 1) from source 2, and only when sharing
								// succeeds.
								tongji(1, 2, activity, id);
							}
						});
						return 0;
					}

					@Override
					public int OnError(ShareType shareType, MegType megType) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(activity, "分享失败！", Toast.LENGTH_SHORT).show();
							}
						});
						return 0;
					}
				});
	}
}
