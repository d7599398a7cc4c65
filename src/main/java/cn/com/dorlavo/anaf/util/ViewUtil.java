/*
 * Sets a view's layout height proportionally, from screen width against a 480-pixel baseline or
 * from the view's layout width by a height/width ratio.
 */
package cn.com.dorlavo.anaf.util;

import android.app.Activity;
import android.view.Display;
import android.view.View;

/**
 * View/ViewGroup工具类
 * 
 * 
 */
public final class ViewUtil {

	public static void setScaleView(View view, int effectPxH) {

		// The view's context must be an Activity, or this cast throws ClassCastException.
		Display display =((Activity) view.getContext()).getWindowManager().getDefaultDisplay();
		int w = display.getWidth();
		// For example, width 720 and effectPxH 100 give 720*100/480.0 = 150.
		view.getLayoutParams().height = (int)(w*effectPxH/480.0);
	}
	public static void setScaleView4H(View view, int effectPxH,int effectPxW) {
		int parentPxW = view.getLayoutParams().width;
		view.getLayoutParams().height = parentPxW*effectPxH/effectPxW;
	}
}
