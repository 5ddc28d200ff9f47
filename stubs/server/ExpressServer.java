/*
 * Stand-in for the app's backend (http://<host>/fastest/api/...) and the waybill tracking API
 * (api.ickd.cn), which can't be had here. One JDK HTTP server, its state in memory (Store), what a
 * real server would hold in the data files of stubs/data. The app reaches it through the system
 * property expressuser.host. Run by itself: java -cp target/classes server.ExpressServer [port]
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class ExpressServer {

	/** An endpoint: the request's parameters in, the reply (maps, lists, strings, numbers) out. */
	public interface Api {
		Object handle(Map<String, String> params) throws Exception;
	}

	/** What an endpoint throws to answer a status other than 1 with a message. */
	public static class Refusal extends RuntimeException {
		public final int status;

		public Refusal(int status, String message) {
			super(message);
			this.status = status;
		}
	}

	static final Map<String, Api> apis = new HashMap<>();
	private static HttpServer server;
	static int port;

	/** Adds /fastest/api/NAME. */
	public static void api(String name, Api api) {
		apis.put(name, api);
	}

	/** Starts the server on the port once per process; later calls do nothing. */
	public static synchronized void start(int port) throws IOException {
		if (server != null) {
			return;
		}
		ExpressServer.port = port;
		AccountApi.register();
		SendApi.register();
		HistoryApi.register();
		CourierApi.register();
		TrackApi.register();
		InfoApi.register();
		PayApi.register();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", ExpressServer::serve);
		server.setExecutor(Executors.newFixedThreadPool(8));
		server.start();
		System.out.println("stand-in server on http://localhost:" + port);
	}

	/** The address under which this server is reached, for URLs it hands out. */
	public static String base() {
		return "http://localhost:" + port;
	}

	private static void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Object reply;
		int code = 200;
		try {
			Map<String, String> params = params(exchange);
			Api api = path.startsWith("/fastest/api/") ? apis.get(path.substring("/fastest/api/".length())) : apis.get(path);
			if (api == null) {
				code = 404;
				reply = Json.map("status", 0, "message", "no such address: " + path);
			} else {
				reply = api.handle(params);
			}
		} catch (Refusal refusal) {
			reply = Json.map("status", refusal.status, "message", refusal.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			code = 500;
			reply = Json.map("status", 0, "message", String.valueOf(e));
		}
		byte[] body;
		if (reply instanceof byte[]) {
			body = (byte[]) reply;
		} else if (reply instanceof String && ((String) reply).startsWith("<")) {
			body = ((String) reply).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		} else {
			body = Json.write(reply).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		}
		exchange.sendResponseHeaders(code, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/**
	 * The query's and the body's parameters: a form, or a multipart form whose files come as
	 * their bytes in ISO-8859-1 under the field's name.
	 */
	static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<>();
		String query = exchange.getRequestURI().getRawQuery();
		decodeForm(query, params);
		byte[] body = readAll(exchange.getRequestBody());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
			String text = new String(body, StandardCharsets.ISO_8859_1);
			for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
				int split = part.indexOf("\r\n\r\n");
				int name = part.indexOf("name=\"");
				if (split < 0 || name < 0 || name > split) {
					continue;
				}
				String key = part.substring(name + 6, part.indexOf('"', name + 6));
				String value = part.substring(split + 4, part.length() - 2);
				boolean file = part.substring(0, split).contains("filename=");
				params.put(key, file ? value : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		} else {
			decodeForm(new String(body, StandardCharsets.UTF_8), params);
		}
		return params;
	}

	private static void decodeForm(String form, Map<String, String> params) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
	}
}
