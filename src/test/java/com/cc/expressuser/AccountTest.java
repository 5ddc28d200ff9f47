/*
 * Drives the account screens end to end under Robolectric. Each test builds a screen, types into
 * its fields and clicks its views. It then follows the intent that the click started with next,
 * which builds that screen from the same intent, and uses back to hand a finished screen's result
 * to its opener. Server effects are checked in Store, feedback through toasts, and login state
 * through UserInfo. Registration codes are read from AccountApi.codes by phone rather than
 * guessed. Random phones and a random device id keep tests from hitting numbers already
 * registered.
 */
package com.cc.expressuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cc.expressuser.tools.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.AccountApi;
import server.Store;

/** Log in, register, reset the password, my account, points. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * "86" followed by a random number below 10^13; the personal registration test expects it on
	 * the stored user.
	 */
	private final String imei = "86" + (long) (Math.random() * 1e13);

	@Before
	public void setUp() throws Exception {
		Stand.server();
		Context app = RuntimeEnvironment.getApplication();
		// Set before any screen is built, so the registration screens read this device id from
		// TelephonyManager.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(imei);
	}

	private static String phone() {
		// "13" plus a value from 100000000 to 999999998, since random * 899999999 truncates to at
		// most 899999998, so the result always has 11 digits, from 13100000000 to 13999999998.
		return "13" + (100000000 + (int) (Math.random() * 899999999));
	}

	/** The screen that the last click on this one started, set up. */
	private static <T extends Activity> T next(Activity from, Class<T> screen) {
		// Takes the intent off the shadow's started-activity queue, so each click's intent is
		// consumed once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// Building from the real intent keeps its extras for the next screen.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Hands a finished screen's result back to the one that opened it. */
	private static void back(Activity from, Activity child) {
		// Only a screen that has called finish may hand back a result.
		assertTrue(child.isFinishing());
		// Delivers the child's result code and data to the opener, as onActivityResult would
		// receive them.
		shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	private static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	/** Gets a code on a registration screen and registers with it. */
	private static void register(Activity screen, String phone, int codeButton, int registerButton) throws InterruptedException {
		type(screen, R.id.et_number, phone);
		click(screen, codeButton);
		Stand.toast("短信验证码发送成功，请注意查收");
		// The code is looked up in AccountApi.codes under this phone, where the send-code click
		// put it.
		type(screen, R.id.yanzhengma, AccountApi.codes.get(phone));
		type(screen, R.id.et_pw, "abc123");
		click(screen, registerButton);
		// A successful registration finishes its screen, so waiting for that is the sign it went
		// through.
		Stand.waitFor(screen::isFinishing);
	}

	private LoginActivity loginFromHome(IndexActivity home) {
		// With nobody logged in, module_1 opens login; once logged in, it opens My Account
		// instead.
		click(home, R.id.module_1);
		return next(home, LoginActivity.class);
	}

	@Test
	public void personRegistersFromLoginAfterReadingTheTerms() throws Exception {
		LoginActivity login = loginFromHome(Robolectric.setupActivity(IndexActivity.class));
		click(login, R.id.enterBtn);
		SelectRegisterActivity choice = next(login, SelectRegisterActivity.class);
		click(choice, R.id.relativeLayout_geren);
		// Login reacts to the choice's result by starting the matching registration screen, so the
		// result must be handed back first.
		back(login, choice);
		RegisterActivity register = next(login, RegisterActivity.class);

		click(register, R.id.iv_provision);
		ProvisionActivity terms = next(register, ProvisionActivity.class);
		// The terms page loads an HTML file bundled in the app's assets.
		assertEquals("file:///android_asset/provision.html", shadowOf((android.webkit.WebView) terms.findViewById(R.id.webView1)).getLastLoadedUrl());

		String phone = phone();
		register(register, phone, R.id.bt_code, R.id.bt_ok);
		Store.User user = Store.userByPhone(phone);
		// The stored user carries the shadowed device id and the personal type, and the same id is
		// saved locally.
		assertEquals(imei, user.imei);
		assertEquals("个人", user.type);
		assertEquals(user.id, UserInfo.getUserId(login));
		// Once registration returns, login also ends with RESULT_OK, closing the whole flow.
		back(login, register);
		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
	}

	@Test
	public void companyRegistersFromTheChoice() throws Exception {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		click(login, R.id.enterBtn);
		SelectRegisterActivity choice = next(login, SelectRegisterActivity.class);
		click(choice, R.id.relativeLayout_gongsi);
		back(login, choice);
		RegisterCompanyActivity register = next(login, RegisterCompanyActivity.class);
		type(register, R.id.et_com_name, "顺达商贸");
		type(register, R.id.et_com_number, "057188886666");
		type(register, R.id.et_man, "王经理");
		String phone = phone();
		register(register, phone, R.id.bt_com_code, R.id.bt_com_register);
		// Choosing the company tile gives a company-type user both on the server and in UserInfo.
		assertEquals("公司", Store.userByPhone(phone).type);
		assertEquals("公司", UserInfo.getUserInfo(login).userType);
	}

	@Test
	public void registrationRefusesBadInputAWrongCodeAndATakenPhone() throws Exception {
		RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
		// Five digits fail the phone-format check before any code is requested.
		type(register, R.id.et_number, "12345");
		click(register, R.id.bt_code);
		assertEquals("手机号格式不正确！", ShadowToast.getTextOfLatestToast());

		String phone = phone();
		type(register, R.id.et_number, phone);
		click(register, R.id.bt_code);
		Stand.toast("短信验证码发送成功，请注意查收");
		String code = AccountApi.codes.get(phone);
		type(register, R.id.yanzhengma, code);
		// Three characters break the 6-to-16 length rule named in the toast.
		type(register, R.id.et_pw, "abc");
		click(register, R.id.bt_ok);
		assertEquals("密码必须为6-16位的字母或数字！", ShadowToast.getTextOfLatestToast());

		type(register, R.id.et_pw, "abc123");
		// Picks whichever of two fixed codes differs from the real one, so the code sent is always
		// wrong.
		type(register, R.id.yanzhengma, code.equals("123456") ? "654321" : "123456");
		click(register, R.id.bt_ok);
		Stand.toast("验证码错误");
		assertEquals(null, Store.userByPhone(phone));

		// With the phone now registered, both registering and requesting a new code fail with the
		// taken-number toast.
		Store.addUser(phone, "abc123", "个人", null);
		type(register, R.id.yanzhengma, code);
		click(register, R.id.bt_ok);
		Stand.toast("该手机号已注册");
		click(register, R.id.bt_code);
		Stand.toast("该手机号已注册");
		assertFalse(register.isFinishing());
	}

	@Test
	public void loginChecksItsFieldsThenOpensMyAccountFromHome() throws Exception {
		String phone = phone();
		Store.addUser(phone, "abc123", "个人", null);
		IndexActivity home = Robolectric.setupActivity(IndexActivity.class);
		LoginActivity login = loginFromHome(home);
		// Seven digits fail the format check; the empty password is reported only after the phone
		// passes.
		type(login, R.id.editText1, "1380000");
		click(login, R.id.button3);
		assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
		type(login, R.id.editText1, phone);
		click(login, R.id.button3);
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		type(login, R.id.mima, "wrong1");
		click(login, R.id.button3);
		Stand.toast("手机号或密码错误");

		type(login, R.id.mima, "abc123");
		click(login, R.id.button3);
		Stand.waitFor(login::isFinishing);
		// The user id is saved before login finishes, so home's next module_1 click sees a
		// logged-in user.
		assertEquals(Store.userByPhone(phone).id, UserInfo.getUserId(home));
		back(home, login);
		// After login returns, home goes straight on to My Account.
		next(home, MyAccountActivity.class);
	}

	@Test
	public void forgottenPasswordIsResetWithACode() throws Exception {
		String phone = phone();
		Store.addUser(phone, "abc123", "个人", null);
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		click(login, R.id.bt_forget_pw);
		ChangePWActivity reset = next(login, ChangePWActivity.class);
		// A fresh random number, not the registered one, is refused before any code is sent.
		type(reset, R.id.phone, phone());
		click(reset, R.id.bt_code);
		Stand.toast("该手机号未注册");

		type(reset, R.id.phone, phone);
		click(reset, R.id.bt_code);
		Stand.toast("短信验证码发送成功，请注意查收");
		type(reset, R.id.et_code, AccountApi.codes.get(phone));
		type(reset, R.id.et_pw_new, "newpw99");
		click(reset, R.id.bt_ok);
		Stand.toast("修改密码成功");
		assertTrue(reset.isFinishing());

		// Login is still open under the reset screen, so logging in with the new password proves
		// the change.
		type(login, R.id.editText1, phone);
		type(login, R.id.mima, "newpw99");
		click(login, R.id.button3);
		Stand.waitFor(login::isFinishing);
	}

	/**
	 * Logs the user in locally by saving only an id in UserInfo, then opens My Account from home.
	 */
	private MyAccountActivity myAccount(Store.User user) throws Exception {
		com.cc.expressuser.bean.UserBean bean = new com.cc.expressuser.bean.UserBean();
		bean.userId = user.id;
		UserInfo.saveUserInfo(RuntimeEnvironment.getApplication(), bean);
		IndexActivity home = Robolectric.setupActivity(IndexActivity.class);
		click(home, R.id.module_1);
		MyAccountActivity account = next(home, MyAccountActivity.class);
		// The balance appears once the account data has loaded, so later checks see the server's
		// values.
		Stand.waitFor(() -> text(account, R.id.input_my_Balance).equals("0.0 元"));
		return account;
	}

	@Test
	public void myAccountShowsTheUserEditsNameAndPhotoAndLogsOut() throws Exception {
		Store.User user = Store.addUser(phone(), "abc123", "个人", null);
		MyAccountActivity account = myAccount(user);
		assertEquals(user.phone, text(account, R.id.my_account_name));
		assertEquals("0", text(account, R.id.input_my_points));
		// A new user with 0 points shows a star_1 image first and a plain star image second.
		assertEquals(R.drawable.star_1, shadowOf(((ImageView) account.findViewById(R.id.my_grades_star1)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.star, shadowOf(((ImageView) account.findViewById(R.id.my_grades_star2)).getDrawable()).getCreatedFromResId());
		// The month-settlement row stays hidden for a personal user; the points test shows it for
		// a company.
		assertEquals(View.GONE, account.findViewById(R.id.relativeLayout_month_knot).getVisibility());

		// The first edit click makes the fields editable; the second one saves them.
		click(account, R.id.my_account_edit);
		type(account, R.id.my_account_name, "小王");
		click(account, R.id.my_account_head);
		assertTrue(account.menuWindow.isShowing());
		account.menuWindow.getContentView().findViewById(R.id.btn_pick_photo).performClick();
		Intent pick = shadowOf(account).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The picked image's URI is passed straight on to the crop request.
		shadowOf(account).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(account).getNextStartedActivity();
		assertEquals(Uri.parse("content://media/external/images/media/7"), crop.getData());
		Bitmap picture = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		// The crop result carries the bitmap under "data", which the screen uses as the head
		// photo.
		shadowOf(account).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture));
		click(account, R.id.my_account_edit);
		Stand.toast("修改成功，+2p币");
		// Saving awards 2 points, which show once the account reloads.
		Stand.waitFor(() -> text(account, R.id.input_my_points).equals("2"));
		assertNotEquals("", user.photo);

		// Reopening shows that the name and photo come back from the server.
		MyAccountActivity reopened = myAccount(user);
		assertEquals("小王", text(reopened, R.id.my_account_name));
		ImageView head = (ImageView) reopened.findViewById(R.id.my_account_head);
		Stand.waitFor(() -> head.getDrawable() != null);

		click(reopened, R.id.bt_exit_login);
		assertFalse(UserInfo.isLogin(reopened));
		assertTrue(reopened.isFinishing());
	}

	@Test
	public void pointsPageTellsHowPointsAreEarnedAndCloses() throws Exception {
		MyAccountActivity account = myAccount(Store.addUser(phone(), "abc123", "公司", null));
		assertEquals(View.VISIBLE, account.findViewById(R.id.relativeLayout_month_knot).getVisibility());
		click(account, R.id.relativeLayout_convertible);
		MyAccountPointsActivity points = next(account, MyAccountPointsActivity.class);
		assertEquals(points.getString(R.string.my_account_points_text3), text(points, R.id.my_account_points_tv3));
		click(points, R.id.my_account_point_close);
		assertTrue(points.isFinishing());
	}
}
