// Stand-in for ShareSDK's sharing platform (QQ zone, Weibo, ...): there is no platform to post to
// here, so a share is done at once; it is printed and its listener is told it is complete.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
	public static final int ACTION_SHARE = 9;

	/** What is shared. */
	public static class ShareParams {
		String text;

		public void setText(String text) {
			this.text = text;
		}
	}

	private final String name;
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(ShareParams params) {
		System.out.println("ShareSDK stand-in: shared to " + name + ": " + params.text);
		if (listener != null) {
			// Called synchronously here; ShareSDK shares asynchronously and calls back later.
			listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
		}
	}
}
