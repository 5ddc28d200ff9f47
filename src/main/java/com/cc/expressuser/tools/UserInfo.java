/*
 * Keeps the logged-in user's id, name and type in one private SharedPreferences file, and every
 * read goes straight to that file. Being logged in therefore just means a non-empty userId is
 * stored there.
 */
package com.cc.expressuser.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.cc.expressuser.bean.UserBean;

/**
 * 登录用户, 保存在SharedPreferences中
 */
public class UserInfo {
	private static final String PREFS = "userInfo";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * A missing id reads as "", and logout leaves it missing.
	 */
	public static boolean isLogin(Context context) {
		return !getUserId(context).equals("");
	}

	/**
	 * commit writes before it returns, so isLogin is true on the very next call.
	 */
	public static void saveUserInfo(Context context, UserBean userBean) {
		prefs(context).edit().putString("userId", userBean.userId).putString("userName", userBean.userName)
				.putString("userType", userBean.userType).commit();
	}

	public static UserBean getUserInfo(Context context) {
		UserBean userBean = new UserBean();
		userBean.userId = getUserId(context);
		userBean.userName = prefs(context).getString("userName", "");
		userBean.userType = prefs(context).getString("userType", "");
		return userBean;
	}

	public static String getUserId(Context context) {
		return prefs(context).getString("userId", "");
	}

	public static void logout(Context context) {
		prefs(context).edit().clear().commit();
	}
}
