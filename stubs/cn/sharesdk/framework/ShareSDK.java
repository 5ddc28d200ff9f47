// Stand-in for ShareSDK (cn.sharesdk.framework), the sharing library: it notes whether it has
// been started and hands out the stand-in platforms (see Platform).
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	private static boolean started;

	public static void initSDK(Context context) {
		started = true;
	}

	public static void stopSDK(Context context) {
		started = false;
	}

	public static Platform getPlatform(Context context, String name) {
		return new Platform(name);
	}

	public static boolean isStarted() {
		return started;
	}
}
