/* Part of the stand-in server (see ExpressServer): payments. */
package server;

import static server.ExpressServer.api;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

public class PayApi {

	/** the out_trade_no of every paid order already credited */
	private static final Set<String> credited = new HashSet<>();

	static void register() {
		// 余额支付月结
		api("accountPay", p -> {
			Store.User user = Store.user(p.get("userId"));
			settle(user);
			return Json.ok(Json.map("balance", user.balance, "point", user.points));
		});
		// 支付宝的异步通知 (notify_url?userId=..[&monthKnot=1]): 充值到余额, 每个out_trade_no只一次; 月结的再从余额结清
		api("alipayNotify", p -> {
			Store.User user = Store.user(p.get("userId"));
			synchronized (Store.class) {
				if ("TRADE_SUCCESS".equals(p.get("trade_status")) && credited.add(p.get("out_trade_no"))) {
					user.balance += Double.parseDouble(p.get("total_fee"));
					if (p.containsKey("monthKnot")) {
						settle(user);
					}
				}
			}
			return "success".getBytes(StandardCharsets.UTF_8);
		});
	}

	/** Pays the month total from the balance and marks its orders settled, or refuses. */
	private static void settle(Store.User user) {
		synchronized (Store.class) {
			double total = monthTotal(user);
			if (total <= 0) {
				throw new ExpressServer.Refusal(0, "本月没有需要支付的月结订单");
			}
			if (user.balance < total) {
				throw new ExpressServer.Refusal(0, "余额不足，请先充值");
			}
			user.balance -= total;
			for (Store.Order order : Store.orders.values()) {
				if (monthly(user, order)) {
					order.settled = true;
				}
			}
		}
	}

	/** A company user's month total: their orders paid 月结支付 and not yet settled. */
	public static double monthTotal(Store.User user) {
		double total = 0;
		synchronized (Store.class) {
			for (Store.Order order : Store.orders.values()) {
				if (monthly(user, order)) {
					total += order.amount;
				}
			}
		}
		return total;
	}

	private static boolean monthly(Store.User user, Store.Order order) {
		return "公司".equals(user.type) && user.id.equals(order.userId) && !order.settled && !"cancelled".equals(order.state)
				&& order.params != null && "月结支付".equals(order.params.get("payWay"));
	}
}
