/*
 * Tops up the account balance through Alipay. The entered amount is checked, turned into a signed
 * order string, and paid by AliPay inside a page request that posts AlixId.RQF_PAY. The static
 * helpers signedOrder and isPaid are shared with MyAccountMonthKnotActivity.
 */
package com.cc.expressuser;

import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alipay.android.app.sdk.AliPay;
import com.cc.expressuser.alipay.AlixId;
import com.cc.expressuser.alipay.CreateOrderInfo;
import com.cc.expressuser.tools.PageRequest;
import com.cc.expressuser.tools.Tools;
import com.cc.expressuser.tools.UserInfo;

import java.net.URLEncoder;

/*
 * 账户充值: 通过支付宝充值到余额
 * */
public class RechargeActivity extends BaseActivity {
	private EditText et_recharge;
	private String orderInfo;
	private String payResult;

	private PageRequest pageRequest_pay = new PageRequest() {
		@Override
		public void requestServer() {
			payResult = new AliPay(RechargeActivity.this).pay(orderInfo);
			handler.sendMessage(handler.obtainMessage(AlixId.RQF_PAY));
		}
	};

	@Override
	protected void initPage() {
		et_recharge = (EditText) findViewById(R.id.et_recharge);
		findViewById(R.id.tv_accounts_recharge).setOnClickListener(this);
	}

	@Override
	protected int setLayout() {
		return R.layout.my_account_recharge;
	}

	@Override
	protected String setTitle() {
		return "账户充值";
	}

	@Override
	protected void onClickSubActivity(View view) {
		if (view.getId() == R.id.tv_accounts_recharge) {
			String money = et_recharge.getText().toString().trim();
			// Accepts digits with up to two decimals: "12" and "0.05" pass, while "12.", ".5" and
			// "1.234" fail; "0" passes the pattern but is rejected by the > 0 test.
			if (!money.matches("\\d+(\\.\\d{1,2})?") || Float.valueOf(money) <= 0) {
				Toast.makeText(this, "请输入充值金额", Toast.LENGTH_SHORT).show();
				return;
			}
			// 支付宝把支付结果通知到服务器, 服务器再充到余额
			String notifyUrl = Tools.serverUrl("http://203.0.113.10/fastest/api/alipayNotify?userId=" + UserInfo.getUserId(this));
			orderInfo = signedOrder(Float.valueOf(money), notifyUrl);
			requestServer(pageRequest_pay, "正在支付...");
		}
	}

	/** 订单信息加上签名, 交给支付宝 */
	static String signedOrder(float money, String notifyUrl) {
		// The order carries the amount, a number from getOutTradeNo and the notify URL, and is
		// then signed with the sign type.
		String info = CreateOrderInfo.getOrderInfo(money, CreateOrderInfo.getOutTradeNo(), notifyUrl);
		String sign = CreateOrderInfo.sign(CreateOrderInfo.getSignType(), info);
		// The result is info&sign="<URL-encoded sign>"&<sign type>; a null sign leaves the quoted
		// sign value empty.
		return info + "&sign=\"" + (sign == null ? "" : URLEncoder.encode(sign)) + "\"&" + CreateOrderInfo.getSignType();
	}

	/** 支付宝返回resultStatus={9000}表示支付成功 */
	static boolean isPaid(String payResult) {
		// A plain substring test on the raw result: any text holding resultStatus={9000} counts as
		// paid, and any other status does not.
		return payResult.contains("resultStatus={9000}");
	}

	@Override
	protected void dealWithMessage(Message msg) {
		if (msg.what == AlixId.RQF_PAY) {
			if (isPaid(payResult)) {
				Toast.makeText(this, "充值成功", Toast.LENGTH_SHORT).show();
				setResult(RESULT_OK);
				finish();
			} else {
				Toast.makeText(this, "支付未完成，余额未变", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
