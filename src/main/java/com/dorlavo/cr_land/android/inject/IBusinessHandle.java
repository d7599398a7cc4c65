/*
 * Fixes the framework's generic business callback type to this app's EBusinessType enum.
 */
package com.dorlavo.cr_land.android.inject;

import cn.com.dorlavo.anaf.inject.FIBusinessHandle;

import com.dorlavo.cr_land.android.business.EBusinessType;

public interface IBusinessHandle extends FIBusinessHandle<EBusinessType> {
	
}
