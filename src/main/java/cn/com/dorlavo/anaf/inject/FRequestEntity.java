/*
 * Describes one business request: its business type, the handle that receives results, a MyBean of
 * parameters, and optional paging state. FPortBusiness.startBusiness reads all of these and
 * updates isHandlerResponse. Parameter keys starting with _@ carry framework settings such as
 * _@port, _@cacheType and _@isCansel. Keys starting with Img_P carry images, and the remaining
 * keys are business fields. Subclasses add parameters and implement onStartBusiness.
 */
package cn.com.dorlavo.anaf.inject;

import android.content.Context;

import cn.com.dorlavo.anaf.model.bean.MyBean;
import cn.com.dorlavo.anaf.model.bean.MyBeanFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求实体类
 */

public abstract class FRequestEntity<EBusinessType extends Enum<EBusinessType>> {
	/**
	 * 业务类型
	 */
	protected EBusinessType businessType;
	/**
	 * http 请求实体内容
	 */
	protected MyBean requestParam;
	/**
	 * 图片个数
	 */
	protected int imageCount;
	/**
	 * 处理器句柄
	 */
	protected FIBusinessHandle<EBusinessType> handle;
	/**
	 * 是否处理http响应
	 */
	protected boolean isHandlerResponse = true;
	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * 列表格式内容动态加载相关参数
	 */
	protected ListRequestParams listRequestParams;

	/**
	 * Throws a RuntimeException if the handle's getContext returns null. Only that context's
	 * application context is stored. _@port is seeded from the enum name, so business type LOGIN
	 * gives _@port = LOGIN.
	 */
	protected FRequestEntity(EBusinessType businessType, FIBusinessHandle<EBusinessType> handle) {
		this.businessType = businessType;
		this.handle = handle;
		if (handle.getContext() == null) {
			throw new RuntimeException("IBusinessHandle接口getContext()不能返回null");
		}
		this.context = handle.getContext().getApplicationContext();
		requestParam = MyBeanFactory.createEmptyBean();
		requestParam.putString("_@port", businessType.name());//用业务类型名作端口值
	}

	protected FRequestEntity(EBusinessType businessType, FIBusinessHandle<EBusinessType> handle, ListRequestParams listRequestParams) {
		this(businessType, handle);
		this.listRequestParams = listRequestParams;
	}

	public final MyBean getRequestParam() {
		return requestParam;
	}

	/**
	 * 增加图片参数。图片参数key值都加上前缀：Img_P。如：
	 * <p>
	 * <br>
	 * Img_P1.png<br>
	 * Img_P2.png<br>
	 * 。。。。
	 * 
	 * @param file
	 *            图片文件路径
	 */
	public void addImageFilePathParam(String file) {
		// The counter starts at 0, so the first image key is Img_P1.png. Both image methods share
		// the counter, so mixing path images and byte images still gives distinct keys.
		imageCount++;
		requestParam.put("Img_P" + imageCount + ".png", file);
	}

	/**
	 * 增加图片参数。图片参数key值都加上前缀：Img_P。如：
	 * <p>
	 * <br>
	 * Img_P1.png<br>
	 * Img_P2.png<br>
	 * 。。。。
	 * 
	 * @param imageByte
	 *            图片内容bytes
	 */
	public void addImageByteParam(byte[] imageByte) {
		imageCount++;
		requestParam.put("Img_P" + imageCount + ".png", imageByte);
	}

	/**
	 * 参数打包。打包后的参数按照json字符串放在toBusiness参数中。
	 * 
	 * @param requestParam
	 *            请求参数
	 * @param toBusiness
	 *            打包参数key
	 */
	public static void buildRequest(MyBean requestParam, String toBusiness) {
		// A null requestParam is ignored. Every non-null business value is copied into one JSON
		// object, its key is removed, and the JSON text is stored under toBusiness. For example,
		// name=x and age=3 become a single toBusiness entry holding a JSON string with name and
		// age, while _@port stays untouched.
		if (requestParam != null) {
			// 请求打包
			JSONObject json = new JSONObject();
			Set<String> allKeys = requestParam.keySet();
			List<String> removKey = new ArrayList<String>();
			for (String key : allKeys) {
				if (key.startsWith("_@")) {
					// 作用于数据包自身
					continue;
				}
				if (key.startsWith("Img_P")) {
					// 作用于图片数据，忽略此处
					continue;
				}
				// Null values are neither packed nor removed, so they stay in requestParam under
				// their own keys.
				if (requestParam.get(key) != null) {
					try {
						json.put(key, requestParam.get(key));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					removKey.add(key);
				}
			}
			// Keys are removed only after the loop, so the key set is not changed while it is
			// being iterated. If no key qualified, toBusiness is not added at all.
			if (removKey.size() > 0) {
				for (String k : removKey) {
					requestParam.remove(k);
				}
				requestParam.put(toBusiness, json.toString());
			}
		}
	}

	public EBusinessType getBusinessType() {
		return businessType;
	}

	/**
	 * 可依据各个功能模块需求的回调处理。例如页面交互反馈
	 */
	public abstract void onStartBusiness();

	/**
	 * 分页请求参数
	 */
	public static class ListRequestParams {
		/**
		 * 上一次相应返回
		 */
		public JSONObject lastRsponse;
		/**
		 * 列表数据key。需要前后页数据合并时需要该值
		 */
		public String listKey;

		public ListRequestParams(JSONObject lastRsponse, String listKey) {
			this.lastRsponse = lastRsponse;
			this.listKey = listKey;
		}
	}

	/**
	 * 获取应用上下文
	 */
	public final Context getContext() {
		return this.context;
	}

	/**
	 * This must be set before startBusiness runs to take effect. If lastRsponse is null, the new
	 * page is delivered without merging.
	 */
	public void setListRequestParams(ListRequestParams listRequestParams) {
		this.listRequestParams = listRequestParams;
	}
}
