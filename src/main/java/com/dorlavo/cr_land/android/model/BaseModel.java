/*
 * Base for request models. init stores the caller's handle and creates a RequestEntity whose
 * handle is this model, and the chained setters write into that entity's parameter bean.
 * requestData asks the subclass hook beforeRequestData whether to send, then passes the entity to
 * the PortBusiness singleton. Results come back to this model's onSucceed, onCancel and
 * onErrorResult, which forward them to the handle given to init. init must run before any setter
 * or requestData, since the parameter bean and entity are null until then.
 */
package com.dorlavo.cr_land.android.model;

import android.content.Context;

import cn.com.dorlavo.anaf.inject.FRequestEntity;
import cn.com.dorlavo.anaf.model.bean.MyBean;
import cn.com.dorlavo.anaf.util.LogUtil;

import com.dorlavo.cr_land.android.business.EBusinessType;
import com.dorlavo.cr_land.android.inject.IBusinessHandle;
import com.dorlavo.cr_land.android.inject.PortBusiness;
import com.dorlavo.cr_land.android.inject.RequestEntity;
import com.dorlavo.cr_land.android.utils.log.BaseLog;

import org.json.JSONObject;

public abstract class BaseModel implements IBusinessHandle {
	
	private IBusinessHandle iBusinessHandle;
	private Context iContext;
	protected RequestEntity requestEntity;
	private MyBean requestParam;
	public static final String TAG = "BaseModel";
	public final void init(EBusinessType bType, IBusinessHandle handle, FRequestEntity.ListRequestParams listRequestParams) {
		iBusinessHandle = handle;
		iContext = iBusinessHandle.getContext();
		// Passing this rather than handle routes every result through the overrides below before
		// it reaches the caller.
		requestEntity = new RequestEntity(bType, this, listRequestParams);
		requestParam = requestEntity.getRequestParam();
		// onCreate runs last, so subclasses can already put default parameters there.
		onCreate();
	}
	
	public BaseModel setisShowLoading(boolean is) {
		requestParam.putBoolean("_@isShowLoading", is);
		return this;
	}
	
	/**
	 * Ignores urlType and only returns this for chaining; setDES likewise ignores its flag.
	 */
	public BaseModel setUrlType(int urlType) {
		return this;
	}
	
	public BaseModel setDES(boolean isDES) {
		return this;
	}
	protected void onCreate() {
		
	}

	public BaseModel putReqParam(String key, String text) {
		requestParam.put(key, text);
		return this;
	}
	
	public BaseModel putReqParam(String key, int number) {
		requestParam.put(key, number);
		return this;
	}
	
	public BaseModel putReqParam(String key, Object object) {
		requestParam.put(key, object);
		return this;
	}
	/**
	 * 添加byte[],
	 */
	public BaseModel addImageByteParam(byte[] image) {
		requestEntity.addImageByteParam(image);
		return this;
	}
	
	/**
	 * 添加图片文件路径
	 */
	public BaseModel addImageFilePathParam(String imageFile) {
		requestEntity.addImageFilePathParam(imageFile);
		return this;
	}
	
	/**
	 * 当该返回 true 时, 参数才会发送
	 * @return false 将阻止请求
	 */
	protected abstract boolean beforeRequestData(MyBean reqParam);
	
	
	public final void requestData() {
		requestData(null);
	}
	public final void requestData(Object session) {
		// A false return only logs a warning, and no callback reaches the handle.
		if (beforeRequestData(requestParam)) {
			PortBusiness.getInstance().startBusiness(requestEntity, session);
		} else {
			LogUtil.w("net", requestEntity.getBusinessType() + "请求未发出!因为 beforeRequestData 返回 false");
		}
	}
	
	public final RequestEntity getRequestEntity(){
		return requestEntity;
	}

	@Override
	public Context getContext() {
		return iContext;
	}

	@Override
	public void onSucceed(EBusinessType business, boolean isCache, JSONObject json, Object session) {
		iBusinessHandle.onSucceed(business, isCache, json, session);
		BaseLog.print("onSucceed");
	}

	@Override
	public void onCancel(EBusinessType business, Object session) {
		iBusinessHandle.onCancel(business, session);

	}

	@Override
	public void onErrorResult(EBusinessType business, String errorCode, String errorInfo, Object session) {
		iBusinessHandle.onErrorResult(business, errorCode, errorInfo, session);
	}

}
