/*
 * Tests waybill tracking on CheckMailActivity and QR scanning through CaptureActivity. The camera
 * is driven by the expressuser.camera system property: cameraSees writes a PNG into the temporary
 * folder and points the property at it, and noCamera clears it after each test. Screens opened for
 * a result are built from the intent their opener started. handBack then passes their result code
 * and intent to the opener, so pickCompany, scan and the search checks all follow one pattern:
 * click, build the started screen, hand back, wait for the UI.
 */
package com.cc.expressuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cc.expressuser.handler.KuaiJianHandler;
import com.cc.expressuser.tools.Tools;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Track a waybill and scan a barcode. */
@RunWith(RobolectricTestRunner.class)
public class TrackTest {
	/** a waybill of stubs/data/traces.tsv: 申通快递, four entries */
	private static final String NUMBER = "668031148649";

	/**
	 * The folder and every picture written into it are removed after each test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void setUp() throws Exception {
		Stand.server();
	}

	@After
	public void noCamera() {
		// Clears the camera picture so a later test does not scan one left over from this one.
		System.clearProperty("expressuser.camera");
	}

	/** The camera sees a picture: a QR code holding the text, or none when the text is null. */
	private void cameraSees(String text) throws Exception {
		BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		// Null text gives no matrix, so the image stays all white. The UTF-8 hint lets Chinese
		// text be encoded.
		BitMatrix code = text == null ? null : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200,
				Map.of(EncodeHintType.CHARACTER_SET, "UTF-8"));
		for (int x = 0; x < 200; x++) {
			for (int y = 0; y < 200; y++) {
				// The matrix is built at 200 by 200 to match the image, so every get(x, y) is in
				// range. Set modules become black and the rest white.
				image.setRGB(x, y, code != null && code.get(x, y) ? 0x000000 : 0xffffff);
			}
		}
		File file = folder.newFile();
		ImageIO.write(image, "png", file);
		System.setProperty("expressuser.camera", file.getPath());
	}

	/** Clicks the view and opens the screen it starts for a result. */
	private static <T extends Activity> T openForResult(Activity from, int id, Class<T> screen) {
		from.findViewById(id).performClick();
		// getNextStartedActivity consumes the intent, so each view can be opened only once per
		// click.
		return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	private static void handBack(Activity from, Activity opened) {
		// The opened screen's own intent is used as the request, which is the intent the opener
		// started it with.
		shadowOf(from).receiveResult(opened.getIntent(), shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
	}

	/** Scans with the camera that the view opens; returns the camera screen. */
	private static CaptureActivity scan(Activity from, int id) {
		CaptureActivity camera = openForResult(from, id, CaptureActivity.class);
		// The result is handed back right after setup, so the scan result must already be set by
		// the time setup returns.
		handBack(from, camera);
		return camera;
	}

	private CheckMailActivity openTracking() {
		IndexActivity home = Robolectric.setupActivity(IndexActivity.class);
		home.findViewById(R.id.module_9).performClick();
		return Robolectric.buildActivity(CheckMailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	/** Picks the company on the companies screen that the company row opens. */
	private void pickCompany(CheckMailActivity check, String name) throws Exception {
		KuaidigongsiActivity companies = openForResult(check, R.id.rl_kuaidigongsi, KuaidigongsiActivity.class);
		ListView list = companies.findViewById(R.id.lv_kuaidi);
		Stand.waitFor(() -> list.getAdapter() != null);
		// Every row whose name matches is clicked. With one match, the companies screen returns
		// that company.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (text(list.getAdapter(), i, R.id.kuaidigongsi).equals(name)) {
				list.performItemClick(null, i, i);
			}
		}
		handBack(check, companies);
		assertEquals(name, ((TextView) check.findViewById(R.id.tv_kuaidigongsi)).getText().toString());
	}

	private static String text(ListAdapter adapter, int position, int id) {
		// A null convertView makes the adapter build a fresh row, so rows that are not on screen
		// can be read too.
		return ((TextView) adapter.getView(position, null, null).findViewById(id)).getText().toString();
	}

	/** Searches and returns the trace list once it shows. */
	private ListAdapter search(CheckMailActivity check) throws Exception {
		ListView trace = check.findViewById(R.id.check_mail_list);
		check.findViewById(R.id.bt_search).performClick();
		// The trace adapter is only set once the search reply arrives.
		Stand.waitFor(() -> trace.getAdapter() != null);
		return trace.getAdapter();
	}

	@Test
	public void trackingATypedNumberShowsItsTraceOldestFirst() throws Exception {
		CheckMailActivity check = openTracking();
		pickCompany(check, "申通快递");
		((EditText) check.findViewById(R.id.input_check)).setText(NUMBER);
		ListAdapter trace = search(check);
		// The four entries are shown oldest first: row 0 is the first scan and row 3 the
		// signature.
		assertEquals(4, trace.getCount());
		assertEquals("2013-09-02 09:15:20", text(trace, 0, R.id.tv_time));
		assertEquals("上海浦东公司 已收件", text(trace, 0, R.id.tv_context));
		assertEquals("已签收, 签收人: 本人", text(trace, 3, R.id.tv_context));
		// The number field is cleared after a successful search.
		assertEquals("", ((EditText) check.findViewById(R.id.input_check)).getText().toString());
	}

	@Test
	public void searchAsksForNumberAndCompanyAndShowsTheApiMessageForAnUnknownWaybill() throws Exception {
		CheckMailActivity check = openTracking();
		check.findViewById(R.id.bt_search).performClick();
		// The number is checked before the company, so each click shows one missing field at a
		// time.
		assertEquals("请输入快递单号", ShadowToast.getTextOfLatestToast());
		((EditText) check.findViewById(R.id.input_check)).setText(NUMBER);
		check.findViewById(R.id.bt_search).performClick();
		assertEquals("请选择快递公司", ShadowToast.getTextOfLatestToast());

		pickCompany(check, "顺丰速运");
		check.findViewById(R.id.bt_search).performClick();
		// Three toasts in all: the two checks above, then the API's message for the unknown
		// waybill.
		Stand.waitFor(() -> ShadowToast.shownToastCount() == 3);
		assertEquals("没有找到单号为" + NUMBER + "的物流信息", ShadowToast.getTextOfLatestToast());
		// When nothing is found, no trace list is set.
		assertNull(((ListView) check.findViewById(R.id.check_mail_list)).getAdapter());
	}

	@Test
	public void theTrackingApiAnswersNewestFirstWhenOrdIsDesc() {
		KuaiJianHandler handler = new KuaiJianHandler();
		// A direct request with ord=desc, bypassing the screen. Its rows come newest first, the
		// reverse of the screen's list.
		Tools.requestToParse(null, "http://api.ickd.cn/?id=YOUR_ICKD_API_ID&type=json&encode=utf8&ord=desc&nu="
				+ NUMBER + "&com=shentong", handler);
		// The handler's result_state is a string here, unlike the int in SubmitOrder.
		assertEquals("3", handler.result_state);
		assertEquals("已签收, 签收人: 本人", handler.kuaiDiShujuBeans.get(0).context);
		assertEquals("上海浦东公司 已收件", handler.kuaiDiShujuBeans.get(3).context);
	}

	@Test
	public void scanningOnHomeOpensAUrlAndShowsOtherText() throws Exception {
		IndexActivity home = Robolectric.setupActivity(IndexActivity.class);
		cameraSees("http://www.example.com/track?nu=1");
		scan(home, R.id.module_4);
		Intent browser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// Text that is a URL opens a browser view on it.
		assertEquals(Uri.parse("http://www.example.com/track?nu=1"), browser.getData());

		cameraSees("满100减10");
		scan(home, R.id.module_4);
		// Other text is shown in a toast after the 扫描结果 prefix.
		assertEquals("扫描结果:\n\n满100减10", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void scanningOnTrackingFillsTheNumberThatThenSearches() throws Exception {
		CheckMailActivity check = openTracking();
		cameraSees(NUMBER);
		scan(check, R.id.check_barcode_scanning);
		assertEquals(NUMBER, ((EditText) check.findViewById(R.id.input_check)).getText().toString());
		pickCompany(check, "申通快递");
		assertEquals("已签收, 签收人: 本人", text(search(check), 3, R.id.tv_context));
	}

	@Test
	public void aPictureWithoutACodeOrNoPictureCancelsTheScan() throws Exception {
		IndexActivity home = Robolectric.setupActivity(IndexActivity.class);
		cameraSees(null);
		// A picture with no code cancels the scan.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(scan(home, R.id.module_4)).getResultCode());
		System.clearProperty("expressuser.camera");
		// With no picture at all, the scan is cancelled as well.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(scan(home, R.id.module_4)).getResultCode());
		// A cancelled scan neither opens a screen nor shows a toast.
		assertNull(shadowOf(home).getNextStartedActivity());
		assertNull(ShadowToast.getLatestToast());
	}
}
