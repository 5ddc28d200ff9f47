/*
 * Integer constants for pay and install-check requests, plus a base ID.
 */
package com.cc.expressuser.alipay;

public final class AlixId {
	public static final int RQF_PAY = 1;
	public static final int RQF_INSTALL_CHECK = 2;
	
	
	public static final int BASE_ID = 0;
}
