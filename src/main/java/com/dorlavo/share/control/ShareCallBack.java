package com.dorlavo.share.control;

import com.dorlavo.share.config.MegType;
import com.dorlavo.share.config.ShareType;

/**
 * Result of a login or a share, with the platform and what was done.
 */
public interface ShareCallBack {
	/**
	 * WeChatHelper ignores the int returned by both methods.
	 */
	public int OnComplete(ShareType shareType, MegType megType);

	public int OnError(ShareType shareType, MegType megType);
}
