package com.dorlavo.jcom.bigimage.imagehandle;

import android.view.View;

/**
 * <p>图片单击事件回调接口</p>
 */
public interface OnSingleClickListener {
	/**
	 * @param view 被单击的图片
	 */
	void onSingleClick(View view);
}
