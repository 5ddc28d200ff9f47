/*
 * Reads a user's account profile: parse(JSONObject) copies status and message, then builds a fresh
 * UserBean and fills its string fields, such as name, photo, level, balance and points, from the
 * data object.
 */
package com.cc.expressuser.handler;

import com.cc.expressuser.bean.UserBean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * 用户信息封装
 *
 */
public class UserHandler extends DefaultJSONData {

	public int result_state;
	public String result_message;
	public UserBean userBean;

	public UserHandler() {

	}

	@Override
	public void parse(JSONArray jsonArray) {
		super.parse(jsonArray);
	}

	@Override
	public void parse(JSONObject jsonObject) {
		if (jsonObject != null) {
			result_state = jsonObject.optInt("status");
			result_message = jsonObject.optString("message", "");

			System.out.println("result_state = " + result_state);

			// Created on every non-null reply, so a reply without data gives a bean with none of
			// these fields set.
			userBean = new UserBean();

			JSONObject data = jsonObject.optJSONObject("data");
			if (data != null) {
				userBean.userId = data.optString("userId", "");
				userBean.userName = data.optString("userName", "");
				userBean.userPhoto = data.optString("userPhoto", "");
				userBean.level = data.optString("level", "");
				// balance, point and monthTotal are kept as strings just as the reply gives them;
				// an absent key gives an empty string.
				userBean.balance = data.optString("balance", "");
				userBean.point = data.optString("point", "");
				userBean.monthTotal = data.optString("monthTotal", "");
				userBean.userType = data.optString("userType","");

			}

		}
	}

	public void parseUpdateInfo(JSONObject jsonObject) {

	}

}
