/*
 * Per-call request that, when started, packs its parameters under key "p" and sets the URL from
 * the business type.
 */
package com.dorlavo.cr_land.android.inject;

import cn.com.dorlavo.anaf.inject.FRequestEntity;

import com.dorlavo.cr_land.android.UrlConst;
import com.dorlavo.cr_land.android.business.EBusinessType;

public class RequestEntity extends
		FRequestEntity<EBusinessType> {
	public static final String jsonParamKey ="p";
	public RequestEntity(EBusinessType businessType, IBusinessHandle handle) {
		super(businessType, handle);
	}

	public RequestEntity(EBusinessType businessType, IBusinessHandle handle,
			ListRequestParams listRequestParams) {
		super(businessType, handle, listRequestParams);
	}

	@Override
	public void onStartBusiness() {
		if (listRequestParams != null) {

			// Once a previous response exists, the cache-type marker is dropped before the request
			// is built.
			if (listRequestParams.lastRsponse != null) {
				requestParam.remove("_@cacheType");
			}

		}
		buildRequest(requestParam, jsonParamKey);
		// The URL is the port URL, then businessType's string form, then the suffix.
		requestParam.put("_@url", UrlConst.getPortUrl() + businessType + UrlConst.getUrls());
	}

	public static final int SEARCH = 1;
}
