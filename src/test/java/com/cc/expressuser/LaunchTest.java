/*
 * Checks where launch leads and how the home screen lays itself out and exits. Stand.launch is
 * given a device id and returns the intent that launch started. The other tests shadow
 * connectivity, display metrics and dialogs to check the rest.
 */
package com.cc.expressuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** Launch and home screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Before
	public void setUp() throws Exception {
		Stand.server();
	}

	@Test
	public void launchOpensLoginForARegisteredDeviceAndHomeOtherwise() throws Exception {
		Store.addUser("13800000001", "abc123", "个人", "860000000000001");
		// A device id stored on a user leads to login; an unknown one leads home.
		assertEquals(LoginActivity.class.getName(), Stand.launch("860000000000001").getComponent().getClassName());
		assertEquals(IndexActivity.class.getName(), Stand.launch("860000000000999").getComponent().getClassName());
	}

	@Test
	public void launchOpensHomeWhenTheServerIsUnreachable() throws Exception {
		String host = System.getProperty("expressuser.host");
		// Pointing the host at port 1 makes the request fail, and launch must still go home.
		System.setProperty("expressuser.host", "localhost:1");
		try {
			assertEquals(IndexActivity.class.getName(), Stand.launch("860000000000001").getComponent().getClassName());
		} finally {
			// Restored in finally, so later tests use the usual host.
			System.setProperty("expressuser.host", host);
		}
	}

	@Test
	public void launchWithoutANetworkSaysSoAndStays() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, the device has no network.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		WelcomActivity welcome = Robolectric.setupActivity(WelcomActivity.class);
		assertEquals(welcome.getString(R.string.netWork_error), ShadowToast.getTextOfLatestToast());
		// The welcome screen starts nothing.
		assertNull(shadowOf(welcome).getNextStartedActivity());
	}

	@Test
	public void homeSizesItsModulesAndSendsALoggedOutUserToLogin() {
		IndexActivity home = Robolectric.setupActivity(IndexActivity.class);
		int width = home.getResources().getDisplayMetrics().widthPixels;
		float density = home.getResources().getDisplayMetrics().density;
		View module1 = home.findViewById(R.id.module_1);
		// Each module is half of the screen width less 10 dp on each side, within 2 px; e.g. 480
		// px at density 1.5 gives (480 - 30) / 2 = 225.
		assertEquals(module1.getLayoutParams().width, (width - (int) (density * 10 * 2)) / 2, 2);
		// Height keeps a 334-to-281 proportion within 1 px: a width of 225 gives 225 * 281 / 334 =
		// 189.
		assertEquals(module1.getLayoutParams().height, module1.getLayoutParams().width * 281 / 334, 1);
		View module11 = home.findViewById(R.id.module_11);
		// module_11 spans the full width less the margins.
		assertEquals(width - (int) (density * 10 * 2), module11.getLayoutParams().width);
		// bg_2 is the background when none has been chosen.
		assertEquals(R.drawable.bg_2, shadowOf(home.findViewById(R.id.mainlayout).getBackground()).getCreatedFromResId());

		module1.performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backOnHomeAsksAndThenEndsTheApp() {
		IndexActivity home = Robolectric.setupActivity(IndexActivity.class);
		// A second instance shows that confirming ends every open screen, not just this one.
		IndexActivity other = Robolectric.setupActivity(IndexActivity.class);
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the finishing work posted by the button run.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.isFinishing());
		assertTrue(other.isFinishing());
	}
}
