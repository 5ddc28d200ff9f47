/*
 * Keeps only the status code and message of a response object in result_state and result_message;
 * a null object leaves both unchanged.
 */
package com.cc.expressuser.handler;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChangePWHandler extends DefaultJSONData {

	public int result_state;// 服务器状态
	public String result_message;

	@Override
	public void parse(JSONArray jsonArray) {
		super.parse(jsonArray);
	}

	@Override
	public void parse(JSONObject jsonData) {
		if (jsonData != null) {
			// optInt gives 0 when status is missing or not numeric.
			result_state = jsonData.optInt("status");// 服务器状态
			result_message = jsonData.optString("message", "");
		}
	}

	/**
	 * Does nothing with its argument.
	 */
	public void parseUpdateInfo(JSONObject jsonData) {

	}

}
