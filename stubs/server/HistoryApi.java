/* Part of the stand-in server (see ExpressServer): order history. */
package server;

import static server.ExpressServer.api;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class HistoryApi {

	static void register() {
		// type 1: not picked up (waiting, or taken by a courier); 2: finished (pickup confirmed); newest first, in pages
		api("getHistoryOrder", p -> {
			Store.user(p.get("userId"));
			boolean finished = "2".equals(p.get("type"));
			List<Store.Order> orders;
			synchronized (Store.class) {
				orders = new ArrayList<>(Store.orders.values());
			}
			List<Map<String, Object>> all = new ArrayList<>();
			for (Store.Order order : orders) {
				if (order.userId.equals(p.get("userId"))
						&& (finished ? order.state.equals("picked") : order.state.equals("waiting") || order.state.equals("taken"))) {
					all.add(row(order));
				}
			}
			Collections.reverse(all);
			int size = Math.max(1, number(p.get("pageNum"), 10));
			int page = Math.max(1, number(p.get("page"), 1));
			List<Map<String, Object>> rows = all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size));
			return Json.map("status", 1, "message", "成功", "data", Json.map("orderInfos", rows),
					"page", Json.map("pageNow", page, "pageNum", (all.size() + size - 1) / size));
		});
		// state changes are made under the lock SendApi takes too
		api("pickupConfirm", p -> {
			synchronized (Store.class) {
				Store.Order order = order(p);
				if (!order.state.equals("taken")) {
					throw new ExpressServer.Refusal(0, order.state.equals("waiting") ? "还没有快递员接单，不能确认取件" : "该订单不能确认取件");
				}
				order.state = "picked";
				order.events.add(new String[] { now(), "快递员已取件" });
				return Json.ok(null);
			}
		});
		api("changeAmount", p -> {
			synchronized (Store.class) {
				Store.Order order = order(p);
				if (!order.state.equals("waiting") && !order.state.equals("taken")) {
					throw new ExpressServer.Refusal(0, order.state.equals("picked") ? "已取件的订单不能修改金额" : "该订单不能修改金额");
				}
				double amount;
				try {
					amount = Double.parseDouble(p.get("amount"));
				} catch (RuntimeException e) {
					amount = 0;
				}
				if (!(amount > 0)) {
					throw new ExpressServer.Refusal(0, "金额格式不正确");
				}
				order.amount = amount;
				return Json.ok(null);
			}
		});
		api("saveEstimate", p -> {
			synchronized (Store.class) {
				Store.Order order = order(p);
				if (!order.state.equals("picked")) {
					throw new ExpressServer.Refusal(0, "订单完成后才能评价");
				}
				if (order.estimate != 4) {
					throw new ExpressServer.Refusal(0, "该订单已评价");
				}
				int estimate = number(p.get("isEstimate"), 0);
				if (estimate < 1 || estimate > 3) {
					throw new ExpressServer.Refusal(0, "评价不正确");
				}
				order.estimate = estimate;
				return Json.ok(null);
			}
		});
		// the order's trace, one line a step
		api("getOrderInfo", p -> {
			List<String[]> events;
			synchronized (Store.class) {
				events = new ArrayList<>(order(p).events);
			}
			StringBuilder info = new StringBuilder();
			for (String[] event : events) {
				info.append(info.length() == 0 ? "" : "<br>").append(event[0]).append(' ').append(event[1]);
			}
			return Json.ok(Json.map("orderInfo", info.toString()));
		});
	}

	/** The user's order named by pId, or a refusal. */
	private static Store.Order order(Map<String, String> p) {
		Store.user(p.get("userId"));
		Store.Order order = p.get("pId") == null ? null : Store.orders.get(p.get("pId"));
		if (order == null || !order.userId.equals(p.get("userId"))) {
			throw new ExpressServer.Refusal(0, "订单不存在");
		}
		return order;
	}

	private static Map<String, Object> row(Store.Order order) throws Exception {
		String courier = "", phone = "";
		if (order.courierId != null) {
			for (String[] c : Store.data("couriers.tsv")) {
				if (c[0].equals(order.courierId)) {
					courier = c[1];
					phone = c[2];
				}
			}
		}
		Map<String, String> sent = order.params;
		String province = "";
		for (String[] r : Store.data("regions.tsv")) {
			province = r[0].equals(sent.get("rProvinceId")) ? r[2] : province;
		}
		return Json.map("pId", order.id, "orderId", order.id, "orderTime", order.events.isEmpty() ? "" : order.events.get(0)[0],
				"recAddress", sent.getOrDefault("rAddress", ""), "senAddress", sent.getOrDefault("sAddress", ""),
				"rProvince", province,
				"expressType", sent.getOrDefault("sendWay", ""), "expressWeight", sent.getOrDefault("weight", ""),
				"payWay", sent.getOrDefault("payWay", ""), "amount", order.amount % 1 == 0 ? String.valueOf((long) order.amount) : String.valueOf(order.amount),
				"state", order.state, "isEstimate", String.valueOf(order.estimate), "courier", courier, "courierPhone", phone,
				"pickupConfirm", order.state.equals("picked") ? "1" : "0");
	}

	private static int number(String text, int otherwise) {
		try {
			return Integer.parseInt(text);
		} catch (RuntimeException e) {
			return otherwise;
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}
}
