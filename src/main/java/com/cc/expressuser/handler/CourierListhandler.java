/*
 * Converts a courier-location reply into markers for the Baidu map library: each entry of
 * data.locationList becomes an OverlayItem at its coordinates, and its courierId goes into
 * courierIdList at the same index, so the two lists stay parallel for callers matching a marker to
 * its courier.
 */
package com.cc.expressuser.handler;

import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CourierListhandler extends DefaultJSONData {

	public int result_state;
	public String result_message;

	public List<OverlayItem> courierList;
	public ArrayList<String> courierIdList;

	public CourierListhandler() {

	}

	@Override
	public void parse(JSONArray jsonArray) {
		super.parse(jsonArray);
	}

	@Override
	public void parse(JSONObject jsonObject) {
		if (jsonObject != null) {
			result_state = jsonObject.optInt("status");
			result_message = jsonObject.optString("message", "");

			JSONObject data = jsonObject.optJSONObject("data");

			JSONArray jsonArray = null;
			if (data != null)
				jsonArray = data.optJSONArray("locationList");
			// Both lists are replaced on each non-null reply, so a reply without data or
			// locationList leaves them empty rather than stale.
			courierList = new ArrayList<OverlayItem>();

			courierIdList = new ArrayList<String>();

			if (data == null || jsonArray == null) {

			} else {

				int count = jsonArray.length();

				for (int i = 0; i < count; i++) {
					JSONObject item = jsonArray.optJSONObject(i);

					String latitude = item.optString("latitude", "");
					String longitude = item.optString("longitude", "");

					// Coordinates become micro-degree integers: a latitude of "39.5" gives
					// 39500000. The float parse keeps about seven significant digits and the cast
					// truncates toward zero. Each item needs numeric latitude and longitude
					// strings, or Float.valueOf throws NumberFormatException, which this method
					// does not catch.
					GeoPoint p = new GeoPoint(
							(int) (Float.valueOf(latitude) * 1e6),
							(int) (Float.valueOf(longitude) * 1e6));

					OverlayItem overlayItem = new OverlayItem(p, "", "");
					courierList.add(overlayItem);

					String courierIdStr = item.optString("courierId", "");
					courierIdList.add(courierIdStr);

				}

			}

		}
	}

}
