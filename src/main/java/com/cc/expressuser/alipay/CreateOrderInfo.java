/*
 * Builds and signs payment order strings. getOrderInfo joins key="value" pairs with & from the
 * fixed partner, seller, subject and body plus the caller's amount, order number and notify URL.
 * sign signs that string with the merchant private key through Rsa, and getSignType gives the
 * matching sign_type pair. getOutTradeNo supplies an order number.
 */
package com.cc.expressuser.alipay;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class CreateOrderInfo {
	/**
	 * 商品名称
	 */
	private static String subject = "8快递 用户月结";

	/**
	 * 商品详情
	 */
	private static String body = "8快递 用户月结(1)";

	/**
	 * 签约合作者身份ID
	 * 
	 */
	private static final String partner = "YOUR_PARTNER_ID";

	/**
	 * 卖家支付宝账号
	 * 
	 */
	private static final String seller = "YOUR_SELLER_ID";

	/**
	 * 商户私钥
	 */
	private static final String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";

	public static String getSignType() {
		return "sign_type=\"RSA\"";
	}



	/**
	 * create the order info. 创建订单信息
	 * 
	 */
	public static String getOrderInfo(float finalMoney,String number,String notify_url) {
		// Values are put between quotes without escaping, so none may contain a double quote or &.
		String orderInfo = "partner=" + "\"" + partner + "\"";

		// 签约支付宝账号或卖家支付宝账号
		orderInfo += "&" + "seller=" + "\"" + seller + "\"";

		// 商户网站唯一订单号
		orderInfo +="&" + "out_trade_no=" + "\"" + number + "\"";

		// 商品名称
		orderInfo += "&" + "subject=" + "\"" + subject + "\"";

		// 商品详情
		orderInfo += "&" + "body=" + "\"" + body + "\"";

		// 商品金额
		orderInfo += "&" + "total_fee=" + "\"" + finalMoney + "\"";
		orderInfo += "&" + "notify_url=" + "\"" + notify_url + "\"";

		return orderInfo;
	}

	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param signType
	 *            签名方式
	 * @param content
	 *            待签名订单信息
	 */
	public static String sign(String signType, String content) {
		// The signType argument is not read; Rsa.sign is always called with the content and the
		// fixed private key.
		return Rsa.sign(content, RSA_PRIVATE);
	}

	/**
	 * 检查合作者身份ID和卖家账号是否已配置
	 * 
	 */
	public static boolean checkInfo() {
		// Only checks that partner and seller are non-null and non-empty.
		return (partner != null && partner.length() > 0 && seller != null && seller
				.length() > 0);
	}

	/**
	 * 由当前时间和随机数生成15位商户订单号
	 */
	public static String getOutTradeNo() {
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss");
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();
		// The 10-character timestamp gets the random int appended, sign included. For example,
		// "0315142530" plus -123456789 becomes "0315142530-123456789", and cutting it to 15
		// characters gives "0315142530-1234".
		key = key + r.nextInt();
		key = key.substring(0, 15);
		return key;
	}

}
