/*
 * Pays the monthly bill whose total comes in the monthTotal extra, either from the balance through
 * the accountPay request or through Alipay. The Alipay order is built with
 * RechargeActivity.signedOrder and checked with RechargeActivity.isPaid. Either success sets
 * RESULT_OK and finishes, so a caller that started this page for a result learns the bill was
 * paid.
 */
package com.cc.expressuser;

import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.app.sdk.AliPay;
import com.cc.expressuser.alipay.AlixId;
import com.cc.expressuser.handler.AccountPayHandler;
import com.cc.expressuser.tools.PageRequest;
import com.cc.expressuser.tools.Tools;
import com.cc.expressuser.tools.UserInfo;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/*
 * 月结: 用余额或支付宝支付本月的月结订单
 * */
public class MyAccountMonthKnotActivity extends BaseActivity {
	private TextView tv_monthTotal;
	private String monthTotal;
	/**
	 * Signed order string built on the Alipay click and read by pageRequest_alipay.
	 */
	private String orderInfo;
	/**
	 * Raw result string from AliPay.pay, tested by isPaid when RQF_PAY arrives.
	 */
	private String payResult;

	private AccountPayHandler accountPayHandler = new AccountPayHandler();

	// 余额支付
	private PageRequest pageRequest = new PageRequest() {
		@Override
		public void requestServer() {
			ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			// Only userId is sent; the amount to pay is not part of this request.
			params.add(new BasicNameValuePair("userId", UserInfo.getUserId(MyAccountMonthKnotActivity.this)));

			int responseValue = Tools.reqPost(MyAccountMonthKnotActivity.this, "http://203.0.113.10/fastest/api/accountPay",
					params, accountPayHandler, false, null);
			if (responseValue == 1) {
				// AccountPayHandler reports through state, message and balance rather than
				// result_state.
				if (accountPayHandler.state == 1) {
					handler.sendMessage(handler.obtainMessage(STATE_SUCCESS));
				} else {
					handler.sendMessage(handler.obtainMessage(STATE_FAIL));
				}
			} else {
				handler.sendMessage(handler.obtainMessage(STATE_ERROR));
			}
		}
	};

	// 支付宝支付
	private PageRequest pageRequest_alipay = new PageRequest() {
		@Override
		public void requestServer() {
			payResult = new AliPay(MyAccountMonthKnotActivity.this).pay(orderInfo);
			// RQF_PAY is posted whatever the outcome; dealWithMessage decides success from
			// payResult.
			handler.sendMessage(handler.obtainMessage(AlixId.RQF_PAY));
		}
	};

	@Override
	protected void initPage() {
		tv_monthTotal = (TextView) findViewById(R.id.tv_monthTotal);
		findViewById(R.id.relativeLayout_accounts_pay).setOnClickListener(this);
		findViewById(R.id.relativeLayout_alipay_pay).setOnClickListener(this);

		monthTotal = getIntent().getStringExtra("monthTotal");
		// The total is shown as received, unformatted.
		tv_monthTotal.setText("本月月结：" + monthTotal + " 元");
	}

	@Override
	protected int setLayout() {
		return R.layout.my_account_month_knot;
	}

	@Override
	protected String setTitle() {
		return "月结支付";
	}

	@Override
	protected void onClickSubActivity(View view) {
		switch (view.getId()) {
		case R.id.relativeLayout_accounts_pay:
			requestServer(pageRequest);
			break;
		case R.id.relativeLayout_alipay_pay:
			// 支付宝通知服务器后, 服务器充值并结清月结
			String notifyUrl = Tools.serverUrl("http://203.0.113.10/fastest/api/alipayNotify?monthKnot=1&userId="
					+ UserInfo.getUserId(this));
			// monthTotal must parse as a number; a missing or non-numeric extra makes
			// Float.valueOf throw.
			orderInfo = RechargeActivity.signedOrder(Float.valueOf(monthTotal), notifyUrl);
			requestServer(pageRequest_alipay, "正在支付...");
			break;
		}
	}

	@Override
	protected void dealWithMessage(Message msg) {
		switch (msg.what) {
		case STATE_SUCCESS:
			// balance is the remaining balance reported by the pay reply.
			Toast.makeText(this, "支付成功，余额" + accountPayHandler.balance + "元", Toast.LENGTH_SHORT).show();
			setResult(RESULT_OK);
			finish();
			break;
		case STATE_FAIL:
			Toast.makeText(this, accountPayHandler.message, Toast.LENGTH_SHORT).show();
			break;
		case STATE_ERROR:
			Toast.makeText(this, "数据请求失败，请稍后再试", Toast.LENGTH_SHORT).show();
			break;
		case AlixId.RQF_PAY:
			if (RechargeActivity.isPaid(payResult)) {
				Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
				setResult(RESULT_OK);
				finish();
			} else {
				Toast.makeText(this, "支付未完成", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
}
