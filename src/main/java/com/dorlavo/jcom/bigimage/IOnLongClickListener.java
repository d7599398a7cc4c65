package com.dorlavo.jcom.bigimage;

import android.graphics.Bitmap;

/**
 * <p>图片长按事件回调接口</p>
 */
public interface IOnLongClickListener
{
	/**
	 * @param position   当前点击图片
	 * @param currentIamge  当前显示图片
	 */
	void onLongClick(int position, Bitmap currentIamge);
}
