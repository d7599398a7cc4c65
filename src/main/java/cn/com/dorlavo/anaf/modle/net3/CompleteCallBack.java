package cn.com.dorlavo.anaf.modle.net3;

import android.graphics.Bitmap;

/**
 * Callback for net3 image loads; only the int variant must be implemented.
 */
public abstract class CompleteCallBack {
	/**
	 * 
	 * @param reFlag
	 *            0 直接现实了 1 下载完成后显示的
	 */
	public abstract void onCompletion(int reFlag);

	/**
	 * 
	 * @param bm
	 *            返回按照定义设置大小的网络图片(可使回收本功能)
	 */
	public void onCompletion(Bitmap bm) {
	}
}
