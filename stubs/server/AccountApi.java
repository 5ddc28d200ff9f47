/* Part of the stand-in server (see ExpressServer): the account endpoints; the SMS gateway's part is its console. */
package server;

import static server.ExpressServer.api;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;

public class AccountApi {

	/** The last SMS code sent to each phone (what the SMS would tell the user). */
	public static final Map<String, String> codes = new ConcurrentHashMap<>();

	static void register() {
		api("isregister", p -> {
			for (Store.User user : Store.users.values()) {
				if (user.imei != null && user.imei.equals(p.get("imei"))) {
					return Json.ok(Json.map("userId", user.id, "phone", user.phone));
				}
			}
			return Json.map("status", 0, "message", "该设备未注册");
		});
		api("login", p -> {
			Store.User user = Store.userByPhone(p.get("phone"));
			if (user == null || !user.password.equals(p.get("password"))) {
				throw new ExpressServer.Refusal(0, "手机号或密码错误");
			}
			return Json.ok(Json.map("userId", user.id, "userName", user.name, "userType", user.type));
		});
		api("getCode", p -> {
			String phone = p.get("phone");
			boolean registered = Store.userByPhone(phone) != null;
			if ("1".equals(p.get("findPwd")) != registered) {
				throw new ExpressServer.Refusal(0, registered ? "该手机号已注册" : "该手机号未注册");
			}
			String code = String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000));
			codes.put(phone, code);
			System.out.println("SMS to " + phone + ": 您的验证码是" + code);
			return Json.map("status", 1, "message", "验证码已发送");
		});
		api("register", p -> Json.ok(newUser(p, "个人", p.get("phone"))));
		api("companyregister", p -> Json.ok(newUser(p, "公司", p.get("companyname"))));
		api("forgetPwd", p -> {
			checkCode(p);
			Store.User user = Store.userByPhone(p.get("phone"));
			if (user == null) {
				throw new ExpressServer.Refusal(0, "该手机号未注册");
			}
			user.password = p.get("newPwd");
			return Json.map("status", 1, "message", "密码已重置");
		});
		api("getUserInfo", p -> {
			Store.User user = Store.user(p.get("userId"));
			return Json.ok(Json.map("userId", user.id, "userName", user.name, "userPhoto", user.photo, "level", user.level,
					"balance", user.balance, "point", user.points, "monthTotal", PayApi.monthTotal(user), "userType", user.type));
		});
		api("editUserInfo", p -> {
			Store.User user = Store.user(p.get("userId"));
			if (p.get("userName") != null) {
				user.name = p.get("userName");
			}
			String photo = p.get("userPhoto");
			if (photo != null && !photo.isEmpty()) {
				byte[] bytes = photo.getBytes(StandardCharsets.ISO_8859_1);
				ExpressServer.apis.put("/photo/" + user.id, q -> bytes);
				user.photo = ExpressServer.base() + "/photo/" + user.id;
			}
			user.points += 2;
			return Json.ok(Json.map("userPhoto", user.photo));
		});
	}

	/** Refuses a code other than the last one sent to the phone; a code is used once. */
	private static void checkCode(Map<String, String> p) {
		String code = p.get("code");
		if (code == null || !codes.remove(p.get("phone"), code)) {
			throw new ExpressServer.Refusal(0, "验证码错误");
		}
	}

	/** A person or company registering: checks the code and the phone, stores the user with the device's IMEI. */
	private static Map<String, Object> newUser(Map<String, String> p, String type, String name) {
		synchronized (Store.class) {
			if (Store.userByPhone(p.get("phone")) != null) {
				throw new ExpressServer.Refusal(0, "该手机号已注册");
			}
			checkCode(p);
			Store.User user = Store.addUser(p.get("phone"), p.get("password"), type, p.get("imei"));
			user.name = name;
			return Json.map("userId", user.id, "phone", user.phone, "userType", user.type);
		}
	}
}
