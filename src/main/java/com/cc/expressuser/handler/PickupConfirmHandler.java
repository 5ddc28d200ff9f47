/*
 * Records the reply to a pickup confirmation: parse(JSONObject) copies the reply's "status" and
 * "message" into result_state and result_message with defaults 0 and an empty string; a null reply
 * changes nothing.
 */
package com.cc.expressuser.handler;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * 收货确认返回封装
 *
 */
public class PickupConfirmHandler extends DefaultJSONData {

    public int result_state;
    public String result_message;

    public PickupConfirmHandler() {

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
        }
    }

    public void parseUpdateInfo(JSONObject jsonObject) {

    }

}
