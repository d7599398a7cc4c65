/*
 * Lets code read a page's looked-up data and its back-navigation flag.
 */
package cn.com.dorlavo.anaf.view;

import cn.com.dorlavo.anaf.model.bean.MyBean;

public interface IPage {
	public MyBean getSelfData();
	public boolean isCreateByBack();
}
