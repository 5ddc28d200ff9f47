/* Part of the stand-in server (see ExpressServer): the account endpoints. */
package server;

import static server.ExpressServer.api;

public class AccountApi {

	static void register() {
		api("isregister", p -> {
			for (Store.User user : Store.users.values()) {
				if (user.imei != null && user.imei.equals(p.get("imei"))) {
					return Json.ok(Json.map("userId", user.id, "phone", user.phone));
				}
			}
			return Json.map("status", 0, "message", "该设备未注册");
		});
	}
}
