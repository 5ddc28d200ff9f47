/*
 * Base for the reply handlers: parse(JSONObject) fills state and message from the "state" and
 * "message" keys, and parse(JSONArray) does nothing, so subclasses override whichever form they
 * receive.
 */
package com.cc.expressuser.handler;

import org.json.JSONArray;
import org.json.JSONObject;

public class DefaultJSONData {
	public int state;
	public String message;

	public DefaultJSONData() {

	}

	public void parse(JSONArray jsonArray) {

	}

	public void parse(JSONObject jsonObject) {
		if (jsonObject != null) {
			state = jsonObject.optInt("state");
			message = jsonObject.optString("message", "");
		}
	}

}
