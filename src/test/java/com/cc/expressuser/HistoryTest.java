/*
 * Exercises the order history screen against orders that are placed and moved through their states
 * by direct posts, with a personal user logged in before each test. Rows are clicked by view id
 * only after the list has laid them out. shown waits for an exact row count, so every step waits
 * for the list to reload after the action before it.
 */
package com.cc.expressuser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cc.expressuser.handler.DefaultJSONData;
import com.cc.expressuser.handler.PickupConfirmHandler;
import com.cc.expressuser.handler.SubmitOrder;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Store;

/** Order history. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
	private String userId;
	private HistoryOrderAcitivity screen;

	@Before
	public void setUp() throws Exception {
		Stand.server();
		userId = Stand.logIn("个人").id;
	}

	/** A parcel sent as SubmitOrderActivity sends it; its pId. */
	private String send() {
		// Posts the same fields the order screen sends, always with postage 12, and returns the
		// new order's pId.
		return Stand.post("submitOrder", new SubmitOrder(), "rProvinceId", "6", "rCityId", "7", "rAreaId", "8", "weight", "2",
				"rAddress", "人民路1号", "postage", "12", "sAddress", "南京路2号", "sendWay", "文件", "sendMode", "送上门",
				"payWay", "现金支付", "accountType", "个人", "userId", userId, "latitude", "31.23", "longitude", "121.47", "isAgain", "1").pId;
	}

	private void take(String pId) {
		// Courier 1 accepting the order is what makes it count as taken.
		Stand.post("courierTakeOrder", new DefaultJSONData(), "pId", pId, "courierId", "1");
	}

	/**
	 * Builds the screen with flog set to 1 and returns its list once that many rows show.
	 */
	private ListView open(int rows) throws Exception {
		screen = Robolectric.buildActivity(HistoryOrderAcitivity.class,
				new Intent(RuntimeEnvironment.getApplication(), HistoryOrderAcitivity.class).putExtra("flog", 1)).setup().get();
		return shown(rows);
	}

	/** The list once it shows this many rows. */
	private ListView shown(int rows) throws Exception {
		ListView list = screen.findViewById(R.id.listview);
		// A nonzero count is not enough; the rows must also be laid out as children before they
		// can be clicked.
		Stand.waitFor(() -> list.getCount() == rows && (rows == 0 || list.getChildCount() > 0));
		return list;
	}

	private void click(ListView list, int row, int id) {
		// Running the main looper for 100 ms first lets pending list updates and layout finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Only visible rows have child views, so the adapter position is shifted by the first
		// visible position.
		list.getChildAt(row - list.getFirstVisiblePosition()).findViewById(id).performClick();
	}

	@Test
	public void anOrderIsCancelledOrChangedCalledConfirmedTracedRatedAndShared() throws Exception {
		String waiting = send();
		String taken = send();
		take(taken);
		ListView list = open(2);
		// newest first: the taken order, then the waiting one
		assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.bt_order_cancel).getVisibility());
		click(list, 1, R.id.bt_order_cancel);
		Stand.toast("取消订单成功");
		assertEquals("cancelled", Store.orders.get(waiting).state);
		list = shown(1);

		((EditText) list.getChildAt(0).findViewById(R.id.et_postage)).setText("15");
		click(list, 0, R.id.tv_xiugai);
		Stand.toast("修改金额成功");
		// The amount can still change while the order is taken but not yet picked up.
		assertEquals(15, Store.orders.get(taken).amount, 0);
		click(list, 0, R.id.iv_dianhua);
		Intent call = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13911110001", call.getDataString());
		click(list, 0, R.id.tv_qujian_ok);
		Stand.toast("确认取件成功");
		// A confirmed pickup takes the order off this list.
		shown(0);

		screen.findViewById(R.id.got).performClick();
		list = shown(1);
		click(list, 0, R.id.logistics);
		Stand.waitFor(() -> ((TextView) screen.findViewById(R.id.tv_logistics)).getText().toString().contains("快递员已取件"));
		click(list, 0, R.id.comment);
		shown(1);
		click(list, 0, R.id.iv_hao);
		Stand.toast("评价成功");
		// iv_hao stores estimate 1 and swaps its own image to history6_1.
		assertEquals(1, Store.orders.get(taken).estimate);
		assertEquals(R.drawable.history6_1, shadowOf(((ImageView) list.getChildAt(0).findViewById(R.id.iv_hao)).getDrawable()).getCreatedFromResId());

		screen.enterBtn.performClick();
		// Share opens a popup, and its btn_xinglang_weibo button reports success.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_xinglang_weibo).performClick();
		Stand.toast("分享成功");
	}

	@Test
	public void noConfirmBeforeACourierTookIt_noNewAmountAfterPickup_andOneRatingOnly() throws Exception {
		String waiting = send();
		String taken = send();
		take(taken);
		ListView list = open(2);
		// Row 1 is the order no courier took, so confirming it is refused and its state stays
		// waiting.
		click(list, 1, R.id.tv_qujian_ok);
		Stand.toast("还没有快递员接单，不能确认取件");
		assertEquals("waiting", Store.orders.get(waiting).state);

		// The pickup is confirmed by a direct post rather than through the list.
		Stand.post("pickupConfirm", new PickupConfirmHandler(), "userId", userId, "pId", taken);
		((EditText) list.getChildAt(0).findViewById(R.id.et_postage)).setText("20");
		click(list, 0, R.id.tv_xiugai);
		Stand.toast("已取件的订单不能修改金额");
		assertEquals(12, Store.orders.get(taken).amount, 0);

		screen.findViewById(R.id.got).performClick();
		list = shown(1);
		click(list, 0, R.id.comment);
		click(list, 0, R.id.iv_cha);
		Stand.toast("评价成功");
		click(list, 0, R.id.iv_hao);
		Stand.toast("该订单已评价");
		// Only the first rating counts: iv_cha stored 3, and the later iv_hao was refused.
		assertEquals(3, Store.orders.get(taken).estimate);
	}

	@Test
	public void theNextPageLoadsWhenTheListIsScrolledToItsEnd() throws Exception {
		// Twelve orders are more than the first page of ten.
		for (int i = 0; i < 12; i++) {
			send();
		}
		ListView list = open(10);
		list.setSelection(9);
		// Selecting row 9, the last of the first page, loads the remaining two.
		shown(12);
		list.setSelection(11);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Reaching the end of a short last page loads nothing more.
		assertEquals(12, list.getCount());
	}
}
