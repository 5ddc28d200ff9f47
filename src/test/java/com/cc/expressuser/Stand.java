/*
 * Holds what the test classes share. server starts ExpressServer on the port from
 * expressuser.host. waitFor idles Robolectric's main looper until a condition holds, because
 * replies posted to that looper only run when it is idled. post sends form parameters through the
 * app's own Tools.reqPost and returns the parsed handler. logIn chains getCode, register and
 * login, then saves the returned user bean with UserInfo so app screens see that user as logged
 * in.
 */
package com.cc.expressuser;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.cc.expressuser.handler.CodeHandler;
import com.cc.expressuser.handler.DefaultJSONData;
import com.cc.expressuser.handler.LoginHandler;
import com.cc.expressuser.tools.Tools;
import com.cc.expressuser.tools.UserInfo;

import java.net.BindException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.apache.http.message.BasicNameValuePair;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.AccountApi;
import server.ExpressServer;
import server.Store;

/** What the tests share: the stand-in server they run against, and waiting for the app's replies. */
public class Stand {

	/** Starts the stand-in server at the expressuser.host that the build points the app at. */
	public static void server() throws Exception {
		// The port is the text after the colon, which is 8089 by default.
		String host = System.getProperty("expressuser.host", "localhost:8089");
		try {
			// A BindException means a server from an earlier test in this JVM already holds the
			// port, and that server is used.
			ExpressServer.start(Integer.parseInt(host.substring(host.indexOf(':') + 1)));
		} catch (BindException alreadyRunning) {
		}
	}

	/** Runs the main looper, its clock moving on, until the condition holds (10 s at most). */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Each round moves the looper clock 100 ms ahead and sleeps 20 ms of real time so that
		// background threads can post. 500 rounds is about 10 s of sleeping and 50 s of looper
		// time.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		// Checked once more after the last round, so a condition met in that round still passes.
		if (!condition.getAsBoolean()) {
			throw new AssertionError("condition not reached in time");
		}
	}

	/** Waits for a toast with this text and takes it, so that the next wait is for a new toast. */
	public static void toast(String text) throws InterruptedException {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
	}

	/** Launches WelcomActivity as the launcher does on a device with this IMEI; answers the screen it opens next. */
	public static Intent launch(String imei) throws InterruptedException {
		Context app = RuntimeEnvironment.getApplication();
		// WelcomActivity reads the device id from the TelephonyManager, so it is set on its shadow
		// before launch.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(imei);
		WelcomActivity welcome = Robolectric.buildActivity(WelcomActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
		// Starting the next screen is not enough; the welcome screen must also finish.
		if (!welcome.isFinishing()) {
			throw new AssertionError("WelcomActivity stays open");
		}
		return shadowOf(welcome).getNextStartedActivity();
	}

	/** Posts to the stand-in server as the app (or the courier app) does; the reply as the handler reads it. */
	public static <T extends DefaultJSONData> T post(String api, T reply, String... params) {
		ArrayList<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		// params holds name and value pairs, so its length must be even.
		for (int i = 0; i < params.length; i += 2) {
			list.add(new BasicNameValuePair(params[i], params[i + 1]));
		}
		// Any return other than 1 from reqPost is taken as no reply, and the call fails.
		if (Tools.reqPost(RuntimeEnvironment.getApplication(), "http://203.0.113.10/fastest/api/" + api, list, reply, false, null) != 1) {
			throw new AssertionError(api + " got no reply");
		}
		return reply;
	}

	/** A new user of this type (个人 or 公司), registered with the SMS code and logged in as LoginActivity saves it. */
	public static Store.User logIn(String type) {
		// "13" plus a number from 100000000 to 999999998 gives an 11-digit phone, random so that
		// each call registers a new user.
		String phone = "13" + (100000000 + new Random().nextInt(899999999));
		post("getCode", new CodeHandler(), "phone", phone, "findPwd", "0");
		// Registration uses the code the server recorded for this phone in AccountApi.codes.
		// companyname is sent for both account types.
		post(type.equals("公司") ? "companyregister" : "register", new CodeHandler(), "imei", "", "phone", phone,
				"code", AccountApi.codes.get(phone), "password", "abc123", "companyname", "ACME物流");
		LoginHandler login = post("login", new LoginHandler(), "phone", phone, "password", "abc123");
		UserInfo.saveUserInfo(RuntimeEnvironment.getApplication(), login.userBean);
		return Store.userByPhone(phone);
	}
}
