/* Part of the stand-in server (see ExpressServer): sending a parcel, orders, saved addresses, and the courier taking an order. */
package server;

import static server.ExpressServer.api;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;

public class SendApi {

	/** The password of the push account user, the one AcceptOrderActivity logs in with (stubs/prosody). */
	static final String XMPP_PASSWORD = "XMPP_PASSWORD";

	/** Each user's saved receiver addresses, by user id. */
	static final Map<String, List<Map<String, Object>>> addresses = new HashMap<>();

	static void register() {
		// regions.tsv: id, parent id (0 for a province), name; a province's children are cities, theirs districts
		api("getCityList", p -> {
			Map<String, Map<String, Object>> byId = new HashMap<>();
			List<Object> provinces = new ArrayList<>();
			for (String[] r : Store.data("regions.tsv")) {
				Map<String, Object> parent = byId.get(r[1]);
				String level = parent == null ? "province" : parent.containsKey("provinceId") ? "city" : "country";
				Map<String, Object> region = Json.map(level + "Id", r[0], level + "Name", r[2]);
				if (!level.equals("country")) {
					region.put(level.equals("province") ? "cityList" : "countryList", new ArrayList<>());
				}
				byId.put(r[0], region);
				((List<Object>) (parent == null ? provinces : parent.get(level.equals("city") ? "cityList" : "countryList"))).add(region);
			}
			// CitiesHandler reads the key state
			return Json.map("state", 1, "status", 1, "message", "成功", "data", Json.map("provinceList", provinces));
		});
		// 邮费: 首重1公斤 8元 to the four municipalities, 10元 elsewhere; each further kilogram 2元 (3元 elsewhere)
		api("getPostage", p -> {
			int weight = Integer.parseInt(p.get("weight"));
			boolean muni = List.of("北京", "天津", "上海", "重庆").contains(region(p.get("rProvinceId")));
			return Json.ok(Json.map("postage", String.valueOf((muni ? 8 : 10) + (weight - 1) * (muni ? 2 : 3))));
		});
		api("submitOrder", p -> {
			Store.user(p.get("userId"));
			Store.Order order = new Store.Order();
			order.id = Store.newId();
			order.userId = p.get("userId");
			order.amount = Double.parseDouble(p.get("postage"));
			order.params = p;
			order.events.add(new String[] { now(), "订单已提交" });
			Map<String, Object> address = Json.map("id", order.id, "provinceId", p.get("rProvinceId"), "provinceName", region(p.get("rProvinceId")),
					"cityId", p.get("rCityId"), "cityName", region(p.get("rCityId")), "areaId", p.get("rAreaId"),
					"areaName", region(p.get("rAreaId")), "address", p.get("rAddress"));
			synchronized (Store.class) {
				Store.orders.put(order.id, order);
				List<Map<String, Object>> saved = addresses.computeIfAbsent(order.userId, k -> new ArrayList<>());
				if (saved.stream().noneMatch(a -> a.get("areaId").equals(address.get("areaId")) && a.get("address").equals(address.get("address")))) {
					saved.add(address);
				}
			}
			return Json.map("status", 1, "message", "成功", "pId", order.id);
		});
		api("cancelOrder", p -> {
			Store.Order order = ownOrder(p);
			if (!order.state.equals("waiting")) {
				throw new ExpressServer.Refusal(0, "该订单不能取消");
			}
			order.state = "cancelled";
			order.events.add(new String[] { now(), "订单已取消" });
			return Json.ok(null);
		});
		api("timeOutOrder", p -> {
			Store.Order order = ownOrder(p);
			if (order.state.equals("waiting")) {
				order.timedOut = true;
				order.events.add(new String[] { now(), "等待快递员接单超时" });
			}
			return Json.ok(null);
		});
		// page and pageNum as the screens send them; only receiver addresses (type 2) are saved
		api("addressList", p -> {
			Store.user(p.get("userId"));
			List<Map<String, Object>> saved;
			synchronized (Store.class) {
				saved = new ArrayList<>(addresses.getOrDefault(p.get("userId"), new ArrayList<>()));
			}
			int size = Integer.parseInt(p.getOrDefault("pageNum", "20")), from = (Integer.parseInt(p.getOrDefault("page", "1")) - 1) * size;
			return Json.ok(Json.map("addressList", saved.subList(Math.min(from, saved.size()), Math.min(from + size, saved.size()))));
		});
		api("deleteAddress", p -> {
			Store.user(p.get("userId"));
			synchronized (Store.class) {
				if (!addresses.getOrDefault(p.get("userId"), new ArrayList<>()).removeIf(a -> a.get("id").equals(p.get("id")))) {
					throw new ExpressServer.Refusal(0, "地址不存在");
				}
			}
			return Json.ok(null);
		});
		// the courier app's call: the courier takes a waiting order, and the user's waiting screen is told over XMPP
		api("courierTakeOrder", p -> {
			Store.Order order = Store.orders.get(p.get("pId"));
			String courier = null;
			for (String[] c : Store.data("couriers.tsv")) {
				courier = c[0].equals(p.get("courierId")) ? c[1] : courier;
			}
			if (order == null || courier == null) {
				throw new ExpressServer.Refusal(0, order == null ? "订单不存在" : "快递员不存在");
			}
			synchronized (Store.class) {
				if (!order.state.equals("waiting")) {
					throw new ExpressServer.Refusal(0, "该订单已被接单或已取消");
				}
				order.state = "taken";
				order.courierId = p.get("courierId");
				order.events.add(new String[] { now(), "快递员" + courier + "已接单" });
			}
			try {
				push(order.userId, "{\"flog\":\"success\"}");
			} catch (Exception e) {
				System.out.println("推送失败 (is prosody running? bash stubs/prosody/start.sh): " + e);
			}
			return Json.ok(null);
		});
	}

	/** Sends a chat message to user@localhost/USERID, logged in to prosody as the same account. */
	static void push(String userId, String body) throws Exception {
		ConnectionConfiguration config = new ConnectionConfiguration("localhost", 5222);
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		config.setSASLAuthenticationEnabled(false);
		config.setSendPresence(false);
		config.setRosterLoadedAtLogin(false);
		XMPPConnection connection = new XMPPConnection(config);
		try {
			connection.connect();
			connection.login("user", XMPP_PASSWORD, "server");
			connection.getChatManager().createChat("user@localhost/" + userId, null).sendMessage(body);
		} finally {
			connection.disconnect();
		}
	}

	/** The name of a region in regions.tsv, or a refusal. */
	private static String region(String id) throws Exception {
		for (String[] r : Store.data("regions.tsv")) {
			if (r[0].equals(id)) {
				return r[2];
			}
		}
		throw new ExpressServer.Refusal(0, "收件地区不存在");
	}

	/** The user's order named by pId; someone else's is refused. */
	private static Store.Order ownOrder(Map<String, String> p) {
		Store.user(p.get("userId"));
		Store.Order order = Store.orders.get(p.get("pId") == null ? "" : p.get("pId"));
		if (order == null || !order.userId.equals(p.get("userId"))) {
			throw new ExpressServer.Refusal(0, order == null ? "订单不存在" : "这不是你的订单");
		}
		return order;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}
}
