package com.dorlavo.share.config;

/**
 * The platforms a share or login goes to.
 */
public enum ShareType {
	/**
	 * WeChatHelper reports only WECHAT.
	 */
	SINAWEIBO, TECENTWEIBO, WECHAT
}
