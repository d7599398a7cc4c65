package com.dorlavo.jcom.bigimage;

/**
 * <P>ViewPager滑动到指定页回调接口</P>
 */
public interface IPageChangeListener
{
	/**
	 * @param position 当前页码
	 */
		void pageChange(int position);
}
