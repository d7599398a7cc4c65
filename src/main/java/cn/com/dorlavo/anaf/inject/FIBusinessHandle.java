/*
 * Callback contract for the outcome of a business request. FPortBusiness calls onSucceed, with
 * fromCache true for cached data, or onErrorResult. FRequestEntity rejects a handle whose
 * getContext returns null.
 */
package cn.com.dorlavo.anaf.inject;

import android.content.Context;

import org.json.JSONObject;

/**
 * 自动化http请求队列，处理请求成功或失败、取消。
 */
public interface FIBusinessHandle<EBusinessType extends Enum<EBusinessType>> {
	public void onSucceed(EBusinessType businessType, boolean fromCache, JSONObject body, Object session);

	public void onErrorResult(EBusinessType businessType, String errorCode, String errorMsg, Object session);

	public void onCancel(EBusinessType businessType, Object session);

	public Context getContext();
}
