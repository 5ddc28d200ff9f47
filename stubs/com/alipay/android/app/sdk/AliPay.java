// Stand-in for the Alipay payer library (billing), which can't be had here. It answers unpaid
// (resultStatus={6001}); only a test's own call to setPaying(true) makes it pay (resultStatus={9000}),
// and a paid order it then notifies to the order's notify_url, as Alipay's server would.
package com.alipay.android.app.sdk;

import android.app.Activity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AliPay {
	private static volatile boolean paying;

	public AliPay(Activity activity) {
	}

	/** For tests only: whether the payer pays the orders it is handed. */
	public static void setPaying(boolean pay) {
		paying = pay;
	}

	/** Pays a signed order (key="value" pairs joined by &); call it off the main thread. */
	public String pay(String orderInfo) {
		if (!paying) {
			return "resultStatus={6001};memo={用户中途取消};result={}";
		}
		try {
			String form = "trade_status=TRADE_SUCCESS&out_trade_no=" + URLEncoder.encode(field(orderInfo, "out_trade_no"), "UTF-8")
					+ "&total_fee=" + field(orderInfo, "total_fee");
			HttpURLConnection conn = (HttpURLConnection) new URL(field(orderInfo, "notify_url")).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			try (OutputStream out = conn.getOutputStream()) {
				out.write(form.getBytes("UTF-8"));
			}
			if (conn.getResponseCode() != 200) {
				throw new IllegalStateException("notify answered " + conn.getResponseCode());
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "resultStatus={4000};memo={订单支付失败};result={}";
		}
		return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
	}

	private static String field(String orderInfo, String key) {
		Matcher m = Pattern.compile("(?:^|&)" + key + "=\"([^\"]*)\"").matcher(orderInfo);
		return m.find() ? m.group(1) : "";
	}
}
