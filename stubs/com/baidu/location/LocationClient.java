// Stand-in for the Baidu location SDK's LocationClient (com.baidu.location), i.e. the device's
// positioning. The fix comes from the system property expressuser.location, "lat,lng,address"
// (e.g. 31.2304,121.4737,上海市黄浦区人民大道200号). With it unset no fix ever arrives.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	public static final String LOCATION_PROPERTY = "expressuser.location";

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	/**
	 * The option is ignored; in the Baidu SDK it sets GPS use, coordinate type and scan interval,
	 * but here each start() posts one fix at most.
	 */
	public void setLocOption(LocationClientOption option) {
	}

	/** Starts locating: posts the configured fix to the registered listeners on the main thread. */
	public void start() {
		started = true;
		String setting = System.getProperty(LOCATION_PROPERTY);
		String[] parts = setting == null ? new String[0] : setting.split(",", 3);
		if (parts.length < 3) {
			return;
		}
		final BDLocation location = new BDLocation(Double.parseDouble(parts[0].trim()),
				Double.parseDouble(parts[1].trim()), parts[2].trim());
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
					l.onReceiveLocation(location);
				}
			}
		});
	}

	/** Stops locating: a fix not yet delivered is dropped. */
	public void stop() {
		started = false;
	}
}
