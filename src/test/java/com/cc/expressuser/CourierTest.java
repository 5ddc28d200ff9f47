/*
 * Checks the courier list and the map of nearby couriers, both opened from home. The list test
 * reads each adapter row as its header letter plus the name, so grouping, sort order and search
 * filtering are compared as one string. The map test sets a fixed location through a system
 * property, and tearDown clears it so no other test inherits it.
 */
package com.cc.expressuser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.cc.expressuser.handler.ClassMateHandler;

import java.util.Arrays;
import java.util.TreeSet;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Couriers list, couriers near me on the map (couriers from stubs/data/couriers.tsv). */
@RunWith(RobolectricTestRunner.class)
public class CourierTest {

	@Before
	public void setUp() throws Exception {
		Stand.server();
	}

	@After
	public void tearDown() {
		System.clearProperty("expressuser.location");
	}

	/** The screen that a home module opens. */
	private <T extends BaseActivity> T openFromHome(int module, Class<T> screen) {
		IndexActivity home = Robolectric.setupActivity(IndexActivity.class);
		home.findViewById(module).performClick();
		// The intent from the home click is built into the target screen, keeping its extras.
		return Robolectric.buildActivity(screen, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	/** The list's rows as shown: a row's header letter (if it has one) before the name. */
	private static String rows(ListView list) {
		StringBuilder rows = new StringBuilder();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// getView with a null convertView inflates a fresh row, so the row is read as the
			// adapter builds it for that position.
			View row = adapter.getView(i, null, list);
			TextView header = row.findViewById(R.id.catalogTv);
			// Rows are joined by single spaces, with a visible header's letter attached to the
			// name, e.g. "C陈建国 L李强 刘洋".
			rows.append(i > 0 ? " " : "").append(header.getVisibility() == View.VISIBLE ? header.getText() : "")
					.append(((TextView) row.findViewById(R.id.classmate_name)).getText());
		}
		return rows.toString();
	}

	@Test
	public void listSortsSurnamesByReadingUnderLetterHeadersSearchDropsHeadersAndTheIconDials() throws Exception {
		ExpressListActivity screen = openFromHome(R.id.module_2, ExpressListActivity.class);
		ListView list = screen.findViewById(R.id.list_classmate);
		// The adapter is set only once the courier data arrives.
		Stand.waitFor(() -> list.getAdapter() != null);
		// 单 shan, 折 she, 解 xie, 曾 zeng; 汪 kept apart from 王
		assertEquals("C陈建国 L李强 刘洋 S单丽 单伟 折小兵 W汪芳 汪磊 王刚 吴敏 X解春生 Z曾德明 张伟 赵磊 周杰", rows(list));

		EditText search = screen.findViewById(R.id.actv_search);
		// A pinyin search matches both surnames read wang, and the headers are no longer shown.
		search.setText("wang");
		assertEquals("汪芳 汪磊 王刚", rows(list));
		// A phone prefix also filters; these six couriers' numbers begin with it.
		search.setText("1391111001");
		assertEquals("刘洋 单丽 吴敏 张伟 赵磊 周杰", rows(list));
		search.setText("曾");
		assertEquals("曾德明", rows(list));
		// The dial icon on the only remaining row starts a call to that courier's number.
		list.getAdapter().getView(0, null, list).findViewById(R.id.im_dianhua).performClick();
		Intent call = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13911110001", call.getDataString());

		search.setText("");
		assertEquals(15, list.getAdapter().getCount());
		// With the filter cleared, all 15 rows return and the first carries its C header again;
		// "C陈建国" is four characters long.
		assertEquals("C陈建国", rows(list).substring(0, 4));
	}

	@Test
	public void aCourierWithoutANameDoesNotStopTheList() throws Exception {
		ClassMateHandler handler = new ClassMateHandler();
		// The entry with an empty name is dropped, and the other two are sorted, 李强 before 王刚.
		handler.parse(new JSONArray("[{\"id\":\"1\",\"name\":\"王刚\"},{\"id\":\"2\",\"name\":\"\"},{\"id\":\"3\",\"name\":\"李强\"}]"));
		assertEquals("李强 王刚", handler.classMateBeans.get(0).name + " " + handler.classMateBeans.get(1).name);
		assertEquals(2, handler.classMateBeans.size());
	}

	@Test
	public void mapShowsOnlyCouriersWithinTheRadiusAndATapShowsOnesDetailsAndDials() throws Exception {
		// Read as latitude, longitude and address, in that order.
		System.setProperty("expressuser.location", "31.2304,121.4737,上海市黄浦区人民大道200号");
		ExpressActivity screen = openFromHome(R.id.module_5, ExpressActivity.class);
		MapView map = screen.findViewById(R.id.bmapView);
		// Markers go into the first overlay once the nearby couriers have loaded.
		Stand.waitFor(() -> map.getOverlays().get(0).size() > 0);
		// 9 李强 is 2.8 km away; 10 张伟 3.3 km, 11 and 12 farther
		assertEquals(new TreeSet<>(Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "13", "14", "15")),
				new TreeSet<>(screen.courierListhandler.courierIdList));
		// One marker for each courier id within range.
		assertEquals(12, map.getOverlays().get(0).size());

		// courier 1 stands where I am: the map's centre
		long now = SystemClock.uptimeMillis();
		// A single ACTION_UP at the map's centre counts as a tap on the marker there.
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, map.getWidth() / 2f, map.getHeight() / 2f, 0));
		Stand.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View detail = popup.getContentView();
		assertEquals("曾德明", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
		// The popup fills in the grade and rating from the tapped courier's data.
		assertEquals("等级：5", ((TextView) detail.findViewById(R.id.tv_grades)).getText().toString());
		assertEquals("好评率：98%", ((TextView) detail.findViewById(R.id.tv_pingjia)).getText().toString());
		detail.findViewById(R.id.iv_tel).performClick();
		Intent call = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13911110001", call.getDataString());
	}
}
