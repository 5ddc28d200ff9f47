/*
 * Shared helpers for HTTP requests and input checks. reqPost and requestToParse open a connection,
 * read the whole body and feed it to a DefaultJSONData through parse, reporting failure as -1 or
 * null instead of throwing. UploadPhotoUtil and AsyncImageLoader reuse open, read and parse. open
 * routes every URL through serverUrl, so setting the expressuser.host system property redirects
 * all of this traffic.
 */
package com.cc.expressuser.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

import com.cc.expressuser.R;
import com.cc.expressuser.handler.DefaultJSONData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Tools {

	/** host:port that replaces the app's own server addresses when it is set */
	private static final String HOST_SETTING = "expressuser.host";

	/** 服务器地址: 设置了expressuser.host时换成它的主机和端口 */
	public static String serverUrl(String url) {
		String host = System.getProperty(HOST_SETTING);
		return host == null || host.isEmpty() ? url : url.replaceFirst("^(\\w+://)[^/?#]+", "$1" + host);
	}

	/** 服务器主机名: 设置了expressuser.host时换成它的主机 */
	public static String serverHost(String hostName) {
		String host = System.getProperty(HOST_SETTING);
		// Drops only a trailing port: c:81 gives c.
		return host == null || host.isEmpty() ? hostName : host.replaceFirst(":\\d+$", "");
	}

	public static boolean isAccessNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void netError(Context context) {
		Toast.makeText(context, R.string.netWork_error, Toast.LENGTH_SHORT).show();
	}

	public static boolean isMobileNum(String mobiles) {
		// Exactly 11 digits: a 1, then 3 to 9, then nine more; a number starting 12, or one of 10
		// digits, fails, and null gives false.
		return mobiles != null && mobiles.matches("^1[3-9]\\d{9}$");
	}

	/** 密码为6-16位字母或数字 */
	public static boolean isPassword(String password) {
		// Letters and digits only, 6 to 16 of them: 5 characters, or any underscore, fails.
		return password != null && password.matches("^[A-Za-z0-9]{6,16}$");
	}

	public static boolean isValidURI(String uri) {
		if (uri == null) {
			return false;
		}
		Uri parsed = Uri.parse(uri.trim());
		return parsed.getScheme() != null && parsed.getHost() != null
				&& (parsed.getScheme().equals("http") || parsed.getScheme().equals("https"));
	}

	/**
	 * 以表单POST请求服务器, 返回的JSON交给handler解析
	 * @return 1 解析了服务器的返回, 其它值表示请求失败
	 */
	public static int reqPost(Context context, String url, List<BasicNameValuePair> params,
			DefaultJSONData handler, boolean isCache, String cacheKey) {
		StringBuilder form = new StringBuilder();
		try {
			if (params != null) {
				for (BasicNameValuePair pair : params) {
					if (form.length() > 0) {
						form.append('&');
					}
					form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
							.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
				}
			}
			HttpURLConnection conn = open(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// -1 covers both HTTP or I/O failure and a reply that is not a JSON object or array.
			return parse(read(conn), handler) ? 1 : -1;
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}
	}

	/** GET请求, 返回解析后的handler, 请求失败时返回null */
	public static DefaultJSONData requestToParse(Context context, String url, DefaultJSONData handler) {
		try {
			return parse(read(open(url)), handler) ? handler : null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl(url)).openConnection();
		// Connecting may take up to 10 s and each read up to 20 s before an IOException is thrown.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		return conn;
	}

	static String read(HttpURLConnection conn) throws IOException {
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			// Any status other than 200 becomes an IOException, which the callers turn into -1 or
			// null.
			throw new IOException("HTTP " + conn.getResponseCode());
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		// Decoding once at the end keeps multi-byte UTF-8 characters whole when they cross a
		// 4096-byte buffer boundary.
		return bytes.toString("UTF-8");
	}

	static boolean parse(String reply, DefaultJSONData handler) {
		try {
			Object json = new JSONTokener(reply).nextValue();
			if (json instanceof JSONArray) {
				handler.parse((JSONArray) json);
			} else if (json instanceof JSONObject) {
				handler.parse((JSONObject) json);
			} else {
				return false;
			}
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}
}
