// Stand-in for the Baidu location SDK (com.baidu.location): see LocationClient.
package com.baidu.location;

/**
 * Location request options. The stand-in device has one fixed position, so none of them changes
 * the fix that is delivered.
 */
public class LocationClientOption {
	public void setOpenGps(boolean openGps) {
	}

	public void setAddrType(String addrType) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}

	public void disableCache(boolean disable) {
	}

	public void setPoiNumber(int poiNumber) {
	}

	public void setPoiDistance(float poiDistance) {
	}

	public void setPoiExtraInfo(boolean extraInfo) {
	}
}
