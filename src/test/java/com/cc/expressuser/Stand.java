package com.cc.expressuser;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.net.BindException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.ExpressServer;

/** What the tests share: the stand-in server they run against, and waiting for the app's replies. */
public class Stand {

	/** Starts the stand-in server at the expressuser.host that the build points the app at. */
	public static void server() throws Exception {
		String host = System.getProperty("expressuser.host", "localhost:8089");
		try {
			ExpressServer.start(Integer.parseInt(host.substring(host.indexOf(':') + 1)));
		} catch (BindException alreadyRunning) {
		}
	}

	/** Runs the main looper, its clock moving on, until the condition holds (10 s at most). */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		if (!condition.getAsBoolean()) {
			throw new AssertionError("condition not reached in time");
		}
	}

	/** Launches WelcomActivity as the launcher does on a device with this IMEI; answers the screen it opens next. */
	public static Intent launch(String imei) throws InterruptedException {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(imei);
		WelcomActivity welcome = Robolectric.buildActivity(WelcomActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
		if (!welcome.isFinishing()) {
			throw new AssertionError("WelcomActivity stays open");
		}
		return shadowOf(welcome).getNextStartedActivity();
	}
}
