// Stand-in for ShareSDK (cn.sharesdk.framework), the sharing library: starting and stopping it
// do nothing, and it hands out the stand-in platforms (see Platform).
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}

	public static void stopSDK(Context context) {
	}

	public static Platform getPlatform(Context context, String name) {
		return new Platform(name);
	}
}
