/*
 * A pluggable source of raw response text for a request. SuperInjectFactory chooses which
 * implementation is used.
 */
package cn.com.dorlavo.anaf.inject;

import android.content.Context;

import cn.com.dorlavo.anaf.model.bean.MyBean;

/**
 * 通过网络方式获取数据的方式接口。用于假数据访问时的替代
 */

public interface INetConnector {

	public String openUrl(MyBean param, Context context) throws Exception;
}
