package com.dorlavo.share.config;

/**
 * What a callback reports on: a login or a sent message.
 */
public enum MegType {
	/**
	 * LOGIN follows loginWeChat's registration; MES follows a sent message.
	 */
	LOGIN, MES
}
