/* Part of the stand-in server (see ExpressServer): couriers, from stubs/data/couriers.tsv. */
package server;

import static server.ExpressServer.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CourierApi {
	/** 附近: 3公里以内 */
	static final double RADIUS_METRES = 3000;

	static void register() {
		// 快递员列表: [{id, name, telephone}]
		api("getCourierList", params -> {
			List<Object> list = new ArrayList<>();
			for (String[] c : Store.data("couriers.tsv")) {
				list.add(Json.map("id", c[0], "name", c[1], "telephone", c[2]));
			}
			return list;
		});
		// 附近的快递员: latitude, longitude -> data.locationList [{latitude, longitude, courierId}]
		api("getCourierLocation", params -> {
			double lat = number(params, "latitude"), lng = number(params, "longitude");
			List<Object> list = new ArrayList<>();
			for (String[] c : Store.data("couriers.tsv")) {
				if (metres(lat, lng, Double.parseDouble(c[3]), Double.parseDouble(c[4])) <= RADIUS_METRES) {
					list.add(Json.map("latitude", c[3], "longitude", c[4], "courierId", c[0]));
				}
			}
			return Json.ok(Json.map("locationList", list));
		});
		// 快递员详情: courierId
		api("getCourierDetail", params -> {
			for (String[] c : Store.data("couriers.tsv")) {
				if (c[0].equals(params.get("courierId"))) {
					return Json.ok(Json.map("courierId", c[0], "courierName", c[1], "courierPhone", c[2],
							"courierPhoto", "", "level", c[5], "evaluate", c[6]));
				}
			}
			throw new ExpressServer.Refusal(0, "快递员不存在");
		});
	}

	private static double number(Map<String, String> params, String name) {
		try {
			return Double.parseDouble(params.get(name));
		} catch (RuntimeException e) {
			throw new ExpressServer.Refusal(0, "位置无效");
		}
	}

	/** Distance on the earth's surface (haversine). */
	static double metres(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}
}
