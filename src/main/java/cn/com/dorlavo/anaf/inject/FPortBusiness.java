/*
 * Runs one business request from start to finish. startBusiness calls onStartBusiness, may serve
 * cached data depending on the request's cache type, then queues the HTTP call through
 * NetQueueManage. Subclasses implement buildResponseEntity to turn raw text into a ResponseEntity.
 * The response callback parses the text, caches a successful result, merges paged list data into
 * the previous page, and reports to the handle's onSucceed or onErrorResult. FRequestEntity's
 * isHandlerResponse flag and the _@isCansel parameter decide whether the network result reaches
 * the handle at all.
 */
package cn.com.dorlavo.anaf.inject;

import android.text.TextUtils;

import cn.com.dorlavo.anaf.control.FK;
import cn.com.dorlavo.anaf.control.IResponseListener;
import cn.com.dorlavo.anaf.model.bean.JSONArrayHelper;
import cn.com.dorlavo.anaf.model.net.NetQueueManage;
import cn.com.dorlavo.anaf.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 端口业务的规范生成器。负责按缓存策略提供缓存数据，将http请求放入请求队列，并把解析结果交给业务处理句柄：
 * onSucceed方法处理成功返回结果；onErrorResult方法处理异常返回结果
 */

public abstract class FPortBusiness {
	protected FPortBusiness() {
	}

	/**
	 * The session object is never inspected here. It is only passed back to each handle callback
	 * so the caller can match the result to its request.
	 */
	public final void startBusiness(final FRequestEntity requestEntity, final Object session) {
		// 开始业务
		requestEntity.onStartBusiness();
		// The cache type comes from the _@cacheType parameter. noneCache skips the cache lookup
		// entirely and goes straight to the network.
		FK.request.control.CacheType cacheType = requestEntity.requestParam.getCacheType("_@cacheType");
		// 处理缓存
		if (cacheType != FK.request.control.CacheType.noneCache) {
			INetCacheManage cacm = SuperInjectFactory.lookupNetCacheManage();
			String cach_data = cacm.load(requestEntity.getContext(), requestEntity.requestParam);
			// If the cache manager returns null or an empty string, the request goes to the
			// network as though nothing were cached.
			if (!TextUtils.isEmpty(cach_data)) {
				// 从缓存中提供数据显示业务
				boolean isAccessNet = true;
				// olnyShowCacheAccessNet shows the cache and still fetches, but it clears
				// isHandlerResponse, so the network result only refreshes the cache. olnyUseCache
				// stops after showing the cache. Any other type shows the cache and also delivers
				// the network result.
				switch (cacheType) {
					case olnyShowCacheAccessNet:// 提供缓存并访问网络
						requestEntity.isHandlerResponse = false;
						break;
					case olnyUseCache:// 只使用缓存
						isAccessNet = false;
						break;
					default:
						break;
				}
				// 提供缓存
				ResponseEntity responseEntity = new ResponseEntity(requestEntity, session);
				// If parsing or the handle's onSucceed throws, the cached data is treated as bad.
				// The request then goes to the network, and its result is delivered again.
				try {
					// 生成解析实体
					buildResponseEntity(responseEntity, cach_data);
					// 展现业务
					requestEntity.handle.onSucceed(requestEntity.businessType, true, responseEntity.response, session);
				} catch (Exception e) {
					// 缓存中数据有异常
					e.printStackTrace();
					// 改为访问网络获取数据
					isAccessNet = true;
					// 网络返回结果需要处理
					requestEntity.isHandlerResponse = true;
				}
				if (!isAccessNet) {
					// 不访问网络。程序结束
					return;
				}
			}
		}
		// 开始网络请求
		NetQueueManage.getInstance().pushRequest(requestEntity.requestParam, requestEntity.getContext(), new IResponseListener() {
			@Override
			public void onResponse(String response, String exceptionClassName) {
				ResponseEntity responseEntity = new ResponseEntity(requestEntity, session);
				// An empty exceptionClassName means the transport succeeded. isSucceed starts
				// false, so buildResponseEntity must set it to true for the result to count as a
				// success. A parse exception becomes a failure whose errorCode is the exception
				// class name, for example org.json.JSONException.
				if (TextUtils.isEmpty(exceptionClassName)) {
					try {
						// 生成解析实体
						buildResponseEntity(responseEntity, response);
					} catch (Exception e) {
						e.printStackTrace();
						responseEntity.isSucceed = false;
						responseEntity.errorCode = e.getClass().getName();
					}
				} else {
					responseEntity.isSucceed = false;
					responseEntity.errorCode = exceptionClassName;
				}
				// 如果需要缓存。网络返回无论下面是否交给处理句柄都要缓存
				if (responseEntity.isSucceed && requestEntity.requestParam.getCacheType("_@cacheType") != FK.request.control.CacheType.noneCache) {
					// 缓存数据
					SuperInjectFactory.lookupNetCacheManage().save(requestEntity.getContext(), requestEntity.requestParam, response);
				}
				// The cache save above runs before this check, so even a cancelled request or a
				// cache-shown request refreshes the cache. The handle hears back only when
				// isHandlerResponse is still true and _@isCansel is not set.
				if (requestEntity.isHandlerResponse
						&& !requestEntity.getRequestParam().getBoolean("_@isCansel", false)) {
					if (responseEntity.isSucceed) {
						///////////////////////////// 列表格式内容动态加载的处理 start /////////////////////////////
						// 合并前台分页数据
						if (requestEntity.listRequestParams != null && requestEntity.listRequestParams.lastRsponse != null) {
							// 有上页分页数据。进行合并
							String key = requestEntity.listRequestParams.listKey;
							// Merging happens only when a previous response exists and holds an
							// array under listKey. In that case the new page's array is added to
							// that old array, and the old response object is what the handle
							// receives. Otherwise the new response is delivered unchanged.
							JSONArray oldArr = requestEntity.listRequestParams.lastRsponse.optJSONArray(key);
							if (oldArr != null) {
								// 合并
								new JSONArrayHelper(oldArr).addAll(responseEntity.response.optJSONArray(key));
								// 赋值给返回处理
								responseEntity.response = requestEntity.listRequestParams.lastRsponse;
							}
						}// 合并前台分页数据 end
						///////////////////////////// 列表格式内容动态加载的处理  end /////////////////////////////////
						// 展现业务
						requestEntity.handle.onSucceed(requestEntity.businessType, false, responseEntity.response, session);
					} else {
						// The error text falls back in order: errorInfo from parsing, then
						// getErrorInfo(errorCode), then a prefixed error code. The default
						// getErrorInfo returns the code itself, so the last fallback applies only
						// when errorCode is empty or null.
						String errorMsg = responseEntity.errorInfo;
						if (TextUtils.isEmpty(errorMsg)) {
							errorMsg = getErrorInfo(responseEntity.errorCode);
							if (TextUtils.isEmpty(errorMsg)) {
								errorMsg = "错误代码：" + responseEntity.errorCode;
							}
						}
						requestEntity.handle.onErrorResult(requestEntity.businessType, responseEntity.errorCode, errorMsg, session);
					}
				} else {
					// This branch is reached both for cancelled requests and for cache-shown
					// requests whose isHandlerResponse was cleared.
					LogUtil.w("net", "请求被取消!");
				}
			}

		});
	}

	/**
	 * 由errorCode获取错误异常描述。
	 * 
	 * @param errorCode
	 *            错误编码
	 * @return 描述
	 */
	protected String getErrorInfo(String errorCode) {
		// By default this returns the code unchanged. Subclasses can override it to map codes to
		// readable text.
		return errorCode;
	}

	/**
	 * 为http请求提供解析处理。应该解析成标准格式数据返回
	 * 
	 * @param responseEntity
	 *            解析结果实体
	 * @param response
	 *            待解析数据
	 * @throws Exception
	 *             如果有异常则直接抛出。
	 */
	protected abstract void buildResponseEntity(ResponseEntity responseEntity, String response) throws Exception;

	/**
	 * http访问解析后内容。
	 */
	public static class ResponseEntity {
		/**
		 * 请求对象
		 */
		public FRequestEntity requestEntity;
		/**
		 * 会话标志
		 */
		public Object session;
		/**
		 * 业务是否成功
		 */
		public boolean isSucceed;
		/**
		 * 业务数据
		 */
		public JSONObject response;
		/**
		 * 业务失败错误编码
		 */
		public String errorCode;
		/**
		 * 错误描述
		 */
		public String errorInfo;

		public ResponseEntity(FRequestEntity requestEntity, Object session) {
			this.requestEntity = requestEntity;
			this.session = session;
		}
	}
}
