// Stand-in for the Baidu location SDK (com.baidu.location): see LocationClient.
package com.baidu.location;

/** Receives the fixes a LocationClient delivers. */
public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation location);
}
