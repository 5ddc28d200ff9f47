/*
 * Records the reply to deleting a delivery address: parse(JSONObject) copies the reply's "status"
 * and "message" into result_state and result_message with defaults 0 and an empty string; a null
 * reply changes nothing.
 */
package com.cc.expressuser.handler;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * 删除收件地址返回封装
 *
 */
public class DeleteAddrHandle extends DefaultJSONData {

    public int result_state;
    public String result_message;

    public DeleteAddrHandle() {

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
