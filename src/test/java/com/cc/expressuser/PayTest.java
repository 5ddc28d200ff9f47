/*
 * Drives the recharge and monthly-bill screens through Robolectric against the ExpressServer that
 * Stand starts, and AliPay.setPaying decides whether a payment completes. Each test logs in a
 * company user, creates that user's orders through the submitOrder API and opens
 * MyAccountActivity. It then moves between that screen and the recharge or bill screen: open
 * clicks a row and keeps the started intent in opened, and back hands the result to the account
 * screen. Because opened is shared, each back must return the screen from the most recent open.
 */
package com.cc.expressuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.android.app.sdk.AliPay;
import com.cc.expressuser.handler.SubmitOrder;
import com.cc.expressuser.tools.Tools;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.PayApi;
import server.Store;

/** Recharge and the monthly bill. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
	/**
	 * The request intent from the latest open, which back passes to receiveResult so the account
	 * screen receives a result for its own request.
	 */
	private Intent opened;

	@Before
	public void setUp() throws Exception {
		// Stand.server ignores a BindException, so a server already started by an earlier test in
		// the same JVM is reused.
		Stand.server();
	}

	@After
	public void tearDown() {
		// Resets the paying flag so that a test which turned it on does not make the next test's
		// payments succeed.
		AliPay.setPaying(false);
	}

	/** A company user logged in on this device, with orders sent as SubmitOrderActivity sends them: postage, pay way. */
	private Store.User company(String... orders) {
		Store.User user = Stand.logIn("公司");
		// orders is read in pairs of postage and pay way, so the loop steps by two and the
		// argument count must be even.
		for (int i = 0; i < orders.length; i += 2) {
			SubmitOrder reply = Stand.post("submitOrder", new SubmitOrder(), "rProvinceId", "1", "rCityId", "1", "rAreaId", "1",
					"weight", "1", "rAddress", "人民路1号", "postage", orders[i], "sAddress", "解放路2号", "sendWay", "文件",
					"sendMode", "送上门", "payWay", orders[i + 1], "accountType", "公司", "userId", user.id,
					"latitude", "30.0", "longitude", "120.0", "isAgain", "1");
			// Every order must be accepted with result_state 1, so a setup failure shows up here
			// and not later as a wrong bill total.
			assertEquals(1, reply.result_state);
		}
		return user;
	}

	private MyAccountActivity account() throws Exception {
		MyAccountActivity account = Robolectric.setupActivity(MyAccountActivity.class);
		// The balance loads after setup returns. Waiting for the " 元" suffix means the server's
		// first reply has been shown.
		Stand.waitFor(() -> text(account, R.id.input_my_Balance).endsWith(" 元"));
		return account;
	}

	/** The screen that my account's row opens for a result. */
	private <T extends Activity> T open(MyAccountActivity account, int row, Class<T> screen) {
		account.findViewById(row).performClick();
		// getNextStartedActivity consumes the intent, so each click needs its own call to open.
		opened = shadowOf(account).getNextStartedActivity();
		assertEquals(screen.getName(), opened.getComponent().getClassName());
		return Robolectric.buildActivity(screen, opened).setup().get();
	}

	/** Hands the screen's result back to my account, which reloads when it is RESULT_OK. */
	private void back(MyAccountActivity account, Activity screen, String balance) throws Exception {
		// The result is only handed back after the screen has called finish.
		assertTrue(screen.isFinishing());
		shadowOf(account).receiveResult(opened, shadowOf(screen).getResultCode(), null);
		Stand.waitFor(() -> text(account, R.id.input_my_Balance).equals(balance + " 元"));
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void click(Activity screen, int id, String toast) throws Exception {
		// Clears earlier toasts so that the wait needs a toast shown by this click, not an
		// identical one left from before.
		ShadowToast.reset();
		screen.findViewById(id).performClick();
		Stand.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void rechargeEndsUnpaidUntilThePayerPaysThenTheMonthTotalPaysFromTheBalance() throws Exception {
		// One monthly order of 12 gives a month total of 12.
		Store.User user = company("12", "月结支付");
		MyAccountActivity account = account();
		RechargeActivity recharge = open(account, R.id.relativeLayout_recharge, RechargeActivity.class);
		((EditText) recharge.findViewById(R.id.et_recharge)).setText("20");
		// With paying off, the payment does not complete: the screen stays open and the balance
		// stays at 0.
		click(recharge, R.id.tv_accounts_recharge, "支付未完成，余额未变");
		assertFalse(recharge.isFinishing());
		assertEquals(0, user.balance, 0);

		AliPay.setPaying(true);
		click(recharge, R.id.tv_accounts_recharge, "充值成功");
		assertEquals(Activity.RESULT_OK, shadowOf(recharge).getResultCode());
		back(account, recharge, "20.0");

		MyAccountMonthKnotActivity bill = open(account, R.id.relativeLayout_month_knot, MyAccountMonthKnotActivity.class);
		// The balance of 20 pays the month total of 12, which leaves 20 − 12 = 8.0.
		click(bill, R.id.relativeLayout_accounts_pay, "支付成功，余额8.0元");
		back(account, bill, "8.0");
		bill = open(account, R.id.relativeLayout_month_knot, MyAccountMonthKnotActivity.class);
		assertEquals("本月月结：0.0 元", text(bill, R.id.tv_monthTotal));
		// Once the bill is settled the total is 0, and paying again is refused with a message.
		click(bill, R.id.relativeLayout_accounts_pay, "本月没有需要支付的月结订单");
	}

	@Test
	public void monthBillCountsOnlyMonthlyOrdersRefusesASmallBalanceAndSettlesOnceAlipayPays() throws Exception {
		// The month total counts only the monthly orders, 12 + 5 = 17. The online order of 8 is
		// left out.
		Store.User user = company("12", "月结支付", "8", "在线支付", "5", "月结支付");
		user.balance = 10;
		MyAccountMonthKnotActivity bill = open(account(), R.id.relativeLayout_month_knot, MyAccountMonthKnotActivity.class);
		assertEquals("本月月结：17.0 元", text(bill, R.id.tv_monthTotal));
		// A balance of 10 is less than 17, so paying from the balance is refused.
		click(bill, R.id.relativeLayout_accounts_pay, "余额不足，请先充值");
		click(bill, R.id.relativeLayout_alipay_pay, "支付未完成");
		assertFalse(bill.isFinishing());
		assertEquals(10, user.balance, 0);
		assertEquals(17, PayApi.monthTotal(user), 0);

		AliPay.setPaying(true);
		click(bill, R.id.relativeLayout_alipay_pay, "支付成功");
		assertEquals(Activity.RESULT_OK, shadowOf(bill).getResultCode());
		assertEquals(0, PayApi.monthTotal(user), 0);
		// Settling through Alipay clears the month total and leaves the balance at 10.
		assertEquals(10, user.balance, 0);
	}

	@Test
	public void aRepeatedNotifyCreditsTheRechargeOnce() {
		Store.User user = company();
		String order = RechargeActivity.signedOrder(30, Tools.serverUrl("http://203.0.113.10/fastest/api/alipayNotify?userId=" + user.id));
		AliPay.setPaying(true);
		assertTrue(RechargeActivity.isPaid(new AliPay(null).pay(order)));
		assertTrue(RechargeActivity.isPaid(new AliPay(null).pay(order)));
		// The same signed order is paid twice and both pays report success, yet the balance rises
		// by 30 only once.
		assertEquals(30, user.balance, 0);
	}
}
