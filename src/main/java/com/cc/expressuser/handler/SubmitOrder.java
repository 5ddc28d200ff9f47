/*
 * Holds the reply to submitting an order: parse(JSONObject) copies status, message and the
 * top-level pId into public fields, with a zero or empty-string default for each.
 */
package com.cc.expressuser.handler;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 *提交订单
 *
 */
public class SubmitOrder extends DefaultJSONData {

    public int result_state;
    public String result_message;
    public String pId;

    public SubmitOrder() {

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

            // pId sits at the reply's top level beside status and message.
            pId = jsonObject.optString("pId","");

        }
    }

    public void parseUpdateInfo(JSONObject jsonObject) {

    }

}
