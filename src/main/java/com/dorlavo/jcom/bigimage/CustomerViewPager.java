/*
 * A ViewPager that catches any Exception thrown by the standard touch handling and carries on
 * instead of letting it propagate.
 */
package com.dorlavo.jcom.bigimage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * <p>
 * 自定义ViewPager
 * </p>
 */
public class CustomerViewPager extends ViewPager {

	private static final String TAG = "CustomerViewPager";

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            父控件上下文
	 */
	public CustomerViewPager(Context context) {
		super(context);
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param attrs
	 *            属性对象
	 */
	public CustomerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/* (non-Javadoc)
	 * @see android.support.v4.view.ViewPager#onInterceptTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean flag = false;
		try {
			// If the superclass throws, flag stays false, so the pager does not intercept and the
			// touch stream goes on to the child view.
			flag = super.onInterceptTouchEvent(event);
		} catch (Exception e) {
			// 忽略触摸处理中的异常
		}
		return flag;
	}

	/* (non-Javadoc)
	 * @see android.support.v4.view.ViewPager#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean flag = true;
		try {
			// On an exception the default true is returned, so the event still counts as handled
			// by the pager.
			flag = super.onTouchEvent(event);
		} catch (Exception e) {
			// 忽略触摸处理中的异常
		}
		return flag;
	}

}
