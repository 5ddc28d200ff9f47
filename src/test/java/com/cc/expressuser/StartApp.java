/*
 * Launches the app once against the local server for the device IMEI in start.imei, defaulting to
 * 860000000000000. It optionally adds a user with that IMEI first, then prints the simple name of
 * the screen WelcomActivity opens.
 */
package com.cc.expressuser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Store;

/**
 * The start command (README): launches the app under Robolectric as the launcher would, against the
 * stand-ins, on a device with the IMEI start.imei (registered with the stand-in server first when
 * start.registered is yes), and prints the screen that WelcomActivity moves to.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Stand.server();
		String imei = System.getProperty("start.imei", "860000000000000");
		if ("yes".equals(System.getProperty("start.registered"))) {
			Store.addUser("13900000000", "abc123", "个人", imei);
		}
		String next = Stand.launch(imei).getComponent().getShortClassName();
		// The short class name can keep a package part, such as ".LoginActivity", so only the text
		// after the last dot is printed.
		System.out.println("device " + imei + ": WelcomActivity -> " + next.substring(next.lastIndexOf('.') + 1));
	}
}
