/*
 * Walks the send-a-parcel flow from the home screen through SendActivity, SubmitOrderActivity and
 * AcceptOrderActivity. It checks the postage, the extras each intent carries, saved addresses, and
 * what happens when a courier takes an order or the wait times out. The device location comes from
 * the LocationClient.LOCATION_PROPERTY system property set in setUp, and one test clears it to see
 * the screen before a fix. The helpers started and next store each transition's intent in the
 * field started, and later assertions read its extras, so they always refer to the latest
 * transition. loggedIn reads Connection's static con by reflection to wait for the XMPP login that
 * the submit screen begins, and tearDown closes that connection.
 */
package com.cc.expressuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.cc.expressuser.handler.DefaultJSONData;
import com.cc.expressuser.xmmp.Connection;
import com.cc.expressuser.xmmp.XmmpCallBack;

import java.lang.reflect.Field;
import java.time.Duration;

import kankan.wheel.widget.WheelView;

import org.jivesoftware.smack.XMPPConnection;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** Send a parcel, confirm it, wait for a courier (push through prosody: bash stubs/prosody/start.sh); saved addresses. */
@RunWith(RobolectricTestRunner.class)
public class SendTest {
	/**
	 * The intent from the latest call to started(). Tests read its extras after helpers such as
	 * submitScreen return.
	 */
	private Intent started;

	@Before
	public void setUp() throws Exception {
		Stand.server();
		// The value is latitude, longitude and address. The address part becomes the sender
		// address that the order carries as sAddress.
		System.setProperty(LocationClient.LOCATION_PROPERTY, "31.2304,121.4737,上海市黄浦区人民大道200号");
	}

	@After
	public void tearDown() {
		// Closes the static XMPP connection so that the next test's order opens its own login
		// rather than finding one already made.
		Connection.closeConnection();
	}

	/** The screen that from opens next, once it does. */
	private Intent started(Activity from, Class<?> type) throws Exception {
		// The next screen may be started only after an asynchronous reply. peekNextStartedActivity
		// does not consume the intent, so getNextStartedActivity can still take it afterwards.
		Stand.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		started = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), started.getComponent().getClassName());
		return started;
	}

	/** That screen, set up as the system would. */
	private <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
		return Robolectric.buildActivity(type, started(from, type)).setup().get();
	}

	private static View popup() {
		// Returns the latest popup, so it must be called after the click that shows the popup it
		// is meant to read.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Home → 我要发件, once the regions and the location fix are in. */
	private SendActivity send() throws Exception {
		IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
		home.findViewById(R.id.module_10).performClick();
		SendActivity send = next(home, SendActivity.class);
		// Both must be in: arrayList holds the loaded regions, and the sender address field fills
		// from the location fix.
		Stand.waitFor(() -> send.arrayList != null && !text(send, R.id.et_send_addr).isEmpty());
		return send;
	}

	/** 继续 with the receiver's address and the weight. */
	private SubmitOrderActivity submitScreen(SendActivity send, String address, String weight) throws Exception {
		((TextView) send.findViewById(R.id.et_addr)).setText(address);
		((TextView) send.findViewById(R.id.mo)).setText(weight);
		// On this screen button3 is 继续.
		send.findViewById(R.id.button3).performClick();
		SubmitOrderActivity submit = next(send, SubmitOrderActivity.class);
		// The submit screen starts an XMPP login. Waiting for it means later order pushes have a
		// connection to arrive on.
		Stand.waitFor(SendTest::loggedIn);
		return submit;
	}

	/** 继续 → 提交订单: the waiting screen's intent. */
	private Intent ordered(SendActivity send, String address) throws Exception {
		SubmitOrderActivity submit = submitScreen(send, address, "1");
		// On the submit screen button3 places the order, which opens the waiting screen.
		submit.findViewById(R.id.button3).performClick();
		return started(submit, AcceptOrderActivity.class);
	}

	@Test
	public void sendsToARegionPickedOnTheWheelsAndAType() throws Exception {
		Stand.logIn("个人");
		SendActivity send = send();
		send.findViewById(R.id.sendBg1).performClick();
		// The province, city and area wheels at items 4, 1 and 1 give 广东, 深圳 and 福田区. The labels
		// update as the wheels turn, with no confirm click.
		View wheels = popup();
		((WheelView) wheels.findViewById(R.id.provinceWv)).setCurrentItem(4);
		((WheelView) wheels.findViewById(R.id.cityWv)).setCurrentItem(1);
		((WheelView) wheels.findViewById(R.id.areaWv)).setCurrentItem(1);
		assertEquals("广东深圳福田区", text(send, R.id.province) + text(send, R.id.city) + text(send, R.id.area));
		// kao opens the parcel-type popup, where btn_baoguo picks 包裹, the sendWay that is asserted
		// below.
		send.findViewById(R.id.kao).performClick();
		popup().findViewById(R.id.btn_baoguo).performClick();
		submitScreen(send, "福华路1号", "3");
		// 广东: 10元 the first kilogram, 3元 each further one
		assertEquals("16", started.getStringExtra("postage"));
		// The intent carries numeric region ids rather than names, here 18/22/24 for the region
		// picked on the wheels.
		assertEquals("18/22/24 包裹 上海市黄浦区人民大道200号", started.getStringExtra("rProvinceId") + "/" + started.getStringExtra("rCityId") + "/"
				+ started.getStringExtra("rAreaId") + " " + started.getStringExtra("sendWay") + " " + started.getStringExtra("sAddress"));
	}

	@Test
	public void savedAddressesArePickedWhenSendingListedAndDeleted() throws Exception {
		Stand.logIn("个人");
		// The first order saves 长安街1号 in the region the screen starts with.
		ordered(send(), "长安街1号");
		SendActivity send = send();
		send.findViewById(R.id.sendBg1).performClick();
		((WheelView) popup().findViewById(R.id.provinceWv)).setCurrentItem(1);
		// Province item 1 is 上海, so the second saved address is in a different region from the
		// first.
		ordered(send, "南京东路8号");

		send = send();
		send.findViewById(R.id.edit).performClick();
		SelectAddrActivity select = next(send, SelectAddrActivity.class);
		ListView list = select.findViewById(R.id.lv_addr);
		// getCount is the adapter's size and getChildCount the rows laid out. Both must be 2
		// before getChildAt(1) can return a row.
		Stand.waitFor(() -> list.getCount() == 2 && list.getChildCount() == 2);
		// Row 1 is the later address, 南京东路8号. Clicking it finishes the picker with that address.
		list.getChildAt(1).findViewById(R.id.tv_addr).performClick();
		assertTrue(select.isFinishing());
		// The result intent carries the address back, and it fills the region labels and the
		// address field.
		shadowOf(send).receiveResult(started, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		assertEquals("上海上海市黄浦区南京东路8号", text(send, R.id.province) + text(send, R.id.city) + text(send, R.id.area) + text(send, R.id.et_addr));
		((TextView) send.findViewById(R.id.mo)).setText("2");
		send.findViewById(R.id.button3).performClick();
		// A postage of 10 for 2 kg and city id 7 show that the picked address sets the region used
		// for pricing and sent on.
		assertEquals("10 7", started(send, SubmitOrderActivity.class).getStringExtra("postage") + " " + started.getStringExtra("rCityId"));

		MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
		account.findViewById(R.id.relativeLayout_address_management).performClick();
		AddressListManage manage = next(account, AddressListManage.class);
		ListView saved = manage.findViewById(R.id.lv_addr);
		Stand.waitFor(() -> saved.getCount() == 2 && saved.getChildCount() == 2);
		// Deletes row 0, the older address 长安街1号. The check at the end of the test expects 南京东路8号
		// to remain.
		saved.getChildAt(0).findViewById(R.id.tv_del_addr).performClick();
		Stand.waitFor(() -> saved.getCount() == 1);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// A fresh screen loads the list from the server again, which shows that the delete was
		// stored and not just dropped from the adapter.
		manage = Robolectric.buildActivity(AddressListManage.class).setup().get();
		ListView again = manage.findViewById(R.id.lv_addr);
		Stand.waitFor(() -> again.getChildCount() == 1);
		assertTrue(((TextView) again.getChildAt(0).findViewById(R.id.tv_addr)).getText().toString().contains("南京东路8号"));
	}

	@Test
	public void theOrderIsConfirmedWithSendModeAccountAndPayWay() throws Exception {
		Stand.logIn("个人");
		SubmitOrderActivity submit = submitScreen(send(), "长安街1号", "2");
		// 2 kg in the starting region costs 10, as in the existing 北京 rate of 8 plus 2.
		assertEquals("10", text(submit, R.id.tv_postage));
		// The modes repeat and alternate to show that picking btn_two twice adds its 3 only once
		// (13, not 16), and that btn_one takes it off again.
		int[] modes = { R.id.btn_two, R.id.btn_two, R.id.btn_one, R.id.btn_one, R.id.btn_two };
		String[] postages = { "13", "13", "10", "10", "13" };
		for (int i = 0; i < modes.length; i++) {
			submit.findViewById(R.id.two_xian).performClick();
			popup().findViewById(modes[i]).performClick();
			assertEquals(postages[i], text(submit, R.id.tv_postage));
		}
		submit.findViewById(R.id.three_xian).performClick();
		popup().findViewById(R.id.btn_gongsi).performClick();
		submit.findViewById(R.id.four_xian).performClick();
		popup().findViewById(R.id.btn_cash_two).performClick();
		// qiu shows the account type, 公司, and tv_payType2 shows the pay way, 月结支付.
		assertEquals("公司 月结支付", text(submit, R.id.qiu) + " " + text(submit, R.id.tv_payType2));
		submit.findViewById(R.id.button3).performClick();
		Store.Order order = Store.orders.get(started(submit, AcceptOrderActivity.class).getStringExtra("pId"));
		assertEquals(13, order.amount, 0);
		// btn_two is stored as sendMode 捎上门. The order waits for a courier and carries isAgain 1.
		assertEquals("waiting 捎上门 月结支付 1", order.state + " " + order.params.get("sendMode") + " " + order.params.get("payWay") + " " + order.params.get("isAgain"));

		// tv_again starts a new send, and the submit screen finishes with RESULT_OK.
		submit.findViewById(R.id.tv_again).performClick();
		started(submit, SendActivity.class);
		assertTrue(submit.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(submit).getResultCode());
	}

	private static boolean loggedIn() {
		try {
			// con is private and static, so it is read through reflection with a null instance.
			Field con = Connection.class.getDeclaredField("con");
			con.setAccessible(true);
			// A connection that exists but is not yet authenticated does not count as logged in.
			return con.get(null) != null && ((XMPPConnection) con.get(null)).isAuthenticated();
		} catch (ReflectiveOperationException e) {
			// A renamed or missing field fails the test at once rather than letting waitFor run
			// out its time.
			throw new AssertionError(e);
		}
	}

	@Test
	public void aCourierTakingTheOrderOpensTheHistory() throws Exception {
		Stand.logIn("个人");
		// a failed XMPP login leaves no half-open connection that the order's login would skip
		boolean[] failed = { false };
		// A login with a wrong password; connectFaile is the callback that sets the flag.
		Connection.startXmmpThread("user", "wrong", "0", new XmmpCallBack() {
			public void connectFaile() {
				failed[0] = true;
			}

			public void dealWithXmmpMessage(org.jivesoftware.smack.packet.Message msg) {
			}
		});
		Stand.waitFor(() -> failed[0]);
		SubmitOrderActivity submit = submitScreen(send(), "长安街1号", "1");
		submit.findViewById(R.id.button3).performClick();
		Intent waiting = started(submit, AcceptOrderActivity.class);
		AcceptOrderActivity accept = Robolectric.buildActivity(AcceptOrderActivity.class, waiting).setup().get();
		String pId = waiting.getStringExtra("pId");
		// The order's own XMPP login must be complete so that the courier's push reaches the
		// waiting screen.
		Stand.waitFor(SendTest::loggedIn);
		// the courier app's call
		Stand.post("courierTakeOrder", new DefaultJSONData(), "pId", pId, "courierId", "2");
		// A courier taking the order moves the waiting screen to the history with flog 1, and the
		// waiting screen finishes.
		assertEquals(1, started(accept, HistoryOrderAcitivity.class).getIntExtra("flog", 0));
		assertTrue(accept.isFinishing());
		assertEquals("taken 2", Store.orders.get(pId).state + " " + Store.orders.get(pId).courierId);
		// Handing the waiting screen's result back also finishes the submit screen.
		shadowOf(submit).receiveResult(waiting, shadowOf(accept).getResultCode(), null);
		assertTrue(submit.isFinishing());
	}

	@Test
	public void theWaitTimesOutAndOnlyTheUsersOwnOrderIsCancelled() throws Exception {
		Stand.logIn("个人");
		// Each logIn makes a new user and saves it on the device, so this first order belongs to a
		// user who is no longer logged in.
		Intent someoneElses = ordered(send(), "长安街1号");
		Stand.logIn("个人");
		AcceptOrderActivity accept = Robolectric.buildActivity(AcceptOrderActivity.class, ordered(send(), "长安街2号")).setup().get();
		Store.Order mine = Store.orders.get(started.getStringExtra("pId"));
		// Moves the main looper clock 30 s ahead so the wait's timer fires. The server then marks
		// the order timedOut.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		Stand.waitFor(() -> mine.timedOut);
		accept.findViewById(R.id.bt_cancel).performClick();
		started(accept, ExpressListActivity.class);
		// The logged-in user's own order is cancelled, and the app goes to the express list.
		assertEquals("cancelled 取消订单成功", mine.state + " " + ShadowToast.getTextOfLatestToast());

		accept = Robolectric.buildActivity(AcceptOrderActivity.class, someoneElses).setup().get();
		Stand.waitFor(SendTest::loggedIn);
		accept.findViewById(R.id.bt_cancel).performClick();
		started(accept, ExpressListActivity.class);
		// Cancelling another user's order leaves it waiting, and the app answers with a refusal
		// toast.
		assertEquals("waiting 这不是你的订单", Store.orders.get(someoneElses.getStringExtra("pId")).state + " " + ShadowToast.getTextOfLatestToast());
	}

	/** 继续 with that field so: the toast it shows. */
	private static String go(SendActivity send, int field, String value) {
		((TextView) send.findViewById(field)).setText(value);
		// Toasts are not reset here, so the returned text is the latest toast, which may have been
		// shown earlier.
		send.findViewById(R.id.button3).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void continueChecksTheFieldsAndSendsALoggedOutUserToLoginFirst() throws Exception {
		// The screen starts with no location fix.
		System.clearProperty(LocationClient.LOCATION_PROPERTY);
		IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
		home.findViewById(R.id.module_10).performClick();
		ActivityController<SendActivity> screen = Robolectric.buildActivity(SendActivity.class, started(home, SendActivity.class)).setup();
		SendActivity send = screen.get();
		// A single space counts as an empty address.
		assertEquals("详细收件地址不能为空！", go(send, R.id.et_addr, " "));
		assertEquals("还没获取到你的位置请稍后！", go(send, R.id.et_addr, "长安街1号"));
		// the device finds where it is
		System.setProperty(LocationClient.LOCATION_PROPERTY, "31.2304,121.4737,上海市黄浦区人民大道200号");
		// Pausing and resuming makes the screen ask for the location again, now that the property
		// is set.
		screen.pause().resume();
		Stand.waitFor(() -> !text(send, R.id.et_send_addr).isEmpty());
		assertEquals("发件地址不能为空！", go(send, R.id.et_send_addr, " "));
		((TextView) send.findViewById(R.id.et_send_addr)).setText("人民大道200号");
		// Both 0 and the fractional 1.5 give the empty-weight message. 2 passes.
		assertEquals("物品重量不能为空！", go(send, R.id.mo, "0"));
		assertEquals("物品重量不能为空！", go(send, R.id.mo, "1.5"));
		go(send, R.id.mo, "2");
		// With no user logged in, 继续 goes to login first.
		started(send, LoginActivity.class);
		Stand.logIn("个人");
		// A RESULT_OK from login makes the send screen go on to the submit screen.
		shadowOf(send).receiveResult(started, Activity.RESULT_OK, new Intent());
		// 北京 (the region the screen starts with): 8元 the first kilogram, 2元 the next
		assertEquals("10", started(send, SubmitOrderActivity.class).getStringExtra("postage"));
	}
}
