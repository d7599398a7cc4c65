/*
 * Model with no pre-send check: every requestData call is sent.
 */
package com.dorlavo.cr_land.android.model;

import cn.com.dorlavo.anaf.model.bean.MyBean;

public class SimpleModel extends BaseModel {

	@Override
	protected boolean beforeRequestData(MyBean reqParam) {
		return true;
	}
	
}
