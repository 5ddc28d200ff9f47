/* Part of the stand-in server (see ExpressServer): its state, in memory, and its data files. */
package server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {

	public static class User {
		public String id, phone, password, name, type, imei;
		public String photo = "";
		public double balance;
		public int points;
		public int level = 1;
	}

	public static class Order {
		public String id, userId, courierId;
		/** waiting, taken, picked (finished), cancelled */
		public String state = "waiting";
		public double amount;
		/** 4: not yet rated */
		public int estimate = 4;
		public boolean timedOut, settled;
		/** what submitOrder was sent */
		public Map<String, String> params;
		/** the order's trace: time and what happened */
		public final List<String[]> events = new ArrayList<>();
	}

	public static final Map<String, User> users = new LinkedHashMap<>();
	public static final Map<String, Order> orders = new LinkedHashMap<>();
	private static int nextId = 1000;

	public static synchronized String newId() {
		return String.valueOf(++nextId);
	}

	public static synchronized User userByPhone(String phone) {
		for (User user : users.values()) {
			if (user.phone.equals(phone)) {
				return user;
			}
		}
		return null;
	}

	/** The user with this id, or a refusal. */
	public static synchronized User user(String id) {
		User user = id == null ? null : users.get(id);
		if (user == null) {
			throw new ExpressServer.Refusal(0, "用户不存在");
		}
		return user;
	}

	/** A user as a person or company registers: balance 0, points 0, level 1. */
	public static synchronized User addUser(String phone, String password, String type, String imei) {
		User user = new User();
		user.id = newId();
		user.phone = phone;
		user.password = password;
		user.name = phone;
		user.type = type;
		user.imei = imei;
		users.put(user.id, user);
		return user;
	}

	/** The rows of a tab-separated data file of stubs/data (or the folder expressuser.data names). */
	public static List<String[]> data(String file) throws IOException {
		List<String[]> rows = new ArrayList<>();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("expressuser.data", "stubs/data"), file), StandardCharsets.UTF_8)) {
			if (!line.isEmpty() && !line.startsWith("#")) {
				rows.add(line.split("\t", -1));
			}
		}
		return rows;
	}
}
