/*
 * Covers the consult, notices, settings, city-picker and wheel screens, each reached from home or
 * built directly. Expected questions, notice titles and region names are taken from Store.data
 * rows rather than written as literals. next consumes the intent that a click started and builds
 * that exact screen, failing if a different one was opened.
 */
package com.cc.expressuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import kankan.wheel.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** Consult, notices, settings and about, the other screens. */
@RunWith(RobolectricTestRunner.class)
public class InfoTest {

	@Before
	public void setUp() throws Exception {
		Stand.server();
	}

	/** The screen that a home module opens. */
	private static <T extends Activity> T fromHome(int module, Class<T> screen) {
		// Each call builds a new home, so earlier screens have no effect on which intent comes
		// next.
		IndexActivity home = Robolectric.setupActivity(IndexActivity.class);
		home.findViewById(module).performClick();
		return next(home, screen);
	}

	private static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static void ask(ConsultActivity consult, String question) throws Exception {
		EditText text = consult.findViewById(R.id.et_consult);
		text.setText(question);
		consult.findViewById(R.id.bt_consult).performClick();
		// The question field empties after a successful ask, which marks the request as done.
		Stand.waitFor(() -> text.getText().length() == 0);
		assertEquals("提问成功，+1p币", ShadowToast.getTextOfLatestToast());
	}

	private static String row(ListView list, int position, int text) {
		// Inflates the row for that position fresh, rather than reading the view on screen.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(text)).getText().toString();
	}

	@Test
	public void consultAnswersCommonQuestionsAndShowsTheThreeNewest() throws Exception {
		String userId = Stand.logIn("个人").id;
		ConsultActivity consult = fromHome(R.id.module_3, ConsultActivity.class);
		String[] faq = Store.data("faq.tsv").get(0);
		// The second question wraps the first FAQ question in extra words and must still match it.
		for (String question : new String[] { "你们几点上班", "请问" + faq[0] + "？", "能寄活螃蟹吗", "寄到国外吗" }) {
			ask(consult, question);
		}
		// Each question earns one point, four in all.
		assertEquals(4, Store.user(userId).points);

		ListView list = fromHome(R.id.module_3, ConsultActivity.class).findViewById(R.id.lv_consult);
		Stand.waitFor(() -> list.getCount() == 3);
		// Newest first: the last question asked heads the list, with no answer.
		assertEquals("寄到国外吗", row(list, 0, R.id.tv_qustion));
		assertEquals("", row(list, 0, R.id.tv_answer));
		assertEquals("请问" + faq[0] + "？", row(list, 2, R.id.tv_qustion));
		// Only three rows are kept, so the FAQ question, asked second, sits last with the FAQ
		// answer.
		assertEquals(faq[1], row(list, 2, R.id.tv_answer));
	}

	@Test
	public void consultWantsALoggedInUserAndAQuestion() throws Exception {
		ConsultActivity consult = fromHome(R.id.module_3, ConsultActivity.class);
		EditText text = consult.findViewById(R.id.et_consult);
		text.setText("运费怎么算");
		consult.findViewById(R.id.bt_consult).performClick();
		// The login check comes before the empty-question check.
		assertEquals("亲你还没登录，请先登录！", ShadowToast.getTextOfLatestToast());

		Stand.logIn("个人");
		// A question of only whitespace counts as empty.
		text.setText("  ");
		consult.findViewById(R.id.bt_consult).performClick();
		assertEquals("亲你要问什么？", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noticesOpenTheirPages() throws Exception {
		PublicActivity notices = fromHome(R.id.module_8, PublicActivity.class);
		ListView list = notices.findViewById(R.id.lv_public);
		List<String[]> rows = Store.data("notices.tsv");
		// Every row of notices.tsv appears in the list.
		Stand.waitFor(() -> list.getCount() == rows.size());
		String title = rows.get(1)[1];
		assertEquals(title, row(list, 1, R.id.tv_infoTitle));

		// Position and id 1 with a null view stand for a tap on the second row.
		list.performItemClick(null, 1, 1);
		WebView page = next(notices, WebviewActivity.class).findViewById(R.id.webView1);
		URL url = new URL(shadowOf(page).getLastLoadedUrl());
		// The page URL is actually fetched, and the page must contain that notice's title.
		assertTrue(new String(url.openStream().readAllBytes(), StandardCharsets.UTF_8).contains(title));
	}

	@Test
	public void settingsChooseAHomeBackgroundThatSurvivesARestartAndShowAbout() throws Exception {
		SetActivity set = fromHome(R.id.module_7, SetActivity.class);
		set.findViewById(R.id.indexBg).performClick();
		// The background picker is opened for a result.
		ShadowActivity.IntentForResult picker = shadowOf(set).getNextStartedActivityForResult();
		SelectIndexBgActivity select = Robolectric.buildActivity(SelectIndexBgActivity.class, picker.intent).setup().get();
		GridView grid = select.findViewById(R.id.gridView);
		assertEquals(R.drawable.select_2_2, shadowOf(((ImageView) grid.getAdapter().getView(1, null, grid)).getDrawable()).getCreatedFromResId());
		// Clicking cell 4 chooses that background and closes the picker.
		grid.getAdapter().getView(4, null, grid).performClick();
		assertTrue(select.isFinishing());
		shadowOf(set).receiveResult(picker.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		// Receiving the picker's result also finishes the settings screen.
		assertTrue(set.isFinishing());

		IndexActivity home = Robolectric.setupActivity(IndexActivity.class);
		// The choice is stored, so a freshly built home uses bg_5 instead of the default bg_2.
		assertEquals(R.drawable.bg_5, shadowOf(home.findViewById(R.id.mainlayout).getBackground()).getCreatedFromResId());

		set = fromHome(R.id.module_7, SetActivity.class);
		set.findViewById(R.id.about).performClick();
		WebView about = next(set, AboutActivity.class).findViewById(R.id.webView1);
		assertEquals("file:///android_asset/about.html", shadowOf(about).getLastLoadedUrl());
		// The about asset must exist, not just be requested.
		assertNotNull(set.getAssets().open("about.html"));
	}

	private static String centre(WheelView wheel) {
		// A wheel's centred item is its middle child view, the one drawn as selected.
		return ((TextView) wheel.getChildAt(wheel.getChildCount() / 2)).getText().toString();
	}

	@Test
	public void theOtherScreensOpenWithWhatTheirCodeSetsUp() throws Exception {
		CitiesActivity cities = Robolectric.setupActivity(CitiesActivity.class);
		WheelView city = cities.findViewById(R.id.city), area = cities.findViewById(R.id.area);
		Stand.waitFor(() -> area.getChildCount() > 0);
		// Column 2 of regions.tsv holds the region names.
		Set<String> regions = Store.data("regions.tsv").stream().map(r -> r[2]).collect(Collectors.toSet());
		assertTrue(regions.contains(centre(city)));
		assertTrue(regions.contains(centre(area)));
		WheelView country = cities.findViewById(R.id.country);
		// The country wheel's centre must be a region whose column 1 is "0".
		assertTrue(Store.data("regions.tsv").stream().anyMatch(r -> r[1].equals("0") && r[2].equals(centre(country))));

		WheelView weights = Robolectric.buildActivity(SingleWheelActivity.class, new Intent().putExtra("type", 1)).setup().get().findViewById(R.id.weight);
		// type 1 fills the wheel with weights; with no extra it lists parcel types.
		assertEquals("一公斤", centre(weights));
		WheelView types = Robolectric.setupActivity(SingleWheelActivity.class).findViewById(R.id.weight);
		assertEquals("普通快件", centre(types));

		TestActivity test = Robolectric.setupActivity(TestActivity.class);
		test.findViewById(R.id.imageView1).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// Each image opens its own popup, told apart by a button that only that popup has.
		assertNotNull(popup.getContentView().findViewById(R.id.btn_two));
		test.findViewById(R.id.imageView2).performClick();
		assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_cash_three));

		assertNotNull(Robolectric.setupActivity(TestAcitivity2.class).findViewById(R.id.imageView2));
	}
}
