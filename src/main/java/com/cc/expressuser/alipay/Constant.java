/*
 * Holds the payment server endpoint address used by this package.
 */
package com.cc.expressuser.alipay;

public class Constant {
	/**
	 * 针对alipay
	 */
	public static final String server_url = "https://msp.alipay.com/x.htm";
}
