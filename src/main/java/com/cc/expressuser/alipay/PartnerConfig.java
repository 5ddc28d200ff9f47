/*
 * Constants for the merchant: partner ID, seller account and private key. It also holds the
 * payment platform's public key and the file name of the payment plugin package.
 */
package com.cc.expressuser.alipay;

public class PartnerConfig {

	//商户PID
	public static final String PARTNER = "YOUR_PARTNER_ID";

	//商户收款账号
	public static final String SELLER = "YOUR_SELLER_ID";

	//商户私钥
	public static final String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";

	//支付宝公钥
	public static final String RSA_ALIPAY_PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCeXJr/bkuz2lQChvihkCm9iYJtJhHDxkMsOTFz59nc8CTHuHkxqbfoogXyBMZoDYxXFGh+OpvO3MDahBT5jkom5l0s5iqyt2ZE5mGaqlW0J4P62zh4/MECY0MH91Hub8Hq2MaQccoAw6wh282z8gdIrodt/HnjwshcilWZve1R8wIDAQAB";

	public static final String ALIPAY_PLUGIN_NAME = "alipay_plugin_20120428msp.apk";

}
