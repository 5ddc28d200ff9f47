// Stand-in for ShareSDK's listener of a platform's actions: told when a share is complete.
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Has no onError or onCancel, which ShareSDK's listener also declares.
 */
public interface PlatformActionListener {
	void onComplete(Platform platform, int action, HashMap<String, Object> res);
}
