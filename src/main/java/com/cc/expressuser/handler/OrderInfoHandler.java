/*
 * Fetches one order's details as a single string: parse(JSONObject) stores status and message in
 * the inherited state and message fields and copies data.orderInfo into orderInfo.
 */
package com.cc.expressuser.handler;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * 点击历史订单,查看该订单的具体信息
 *
 */
public class OrderInfoHandler extends DefaultJSONData {

    /**
     * Stays null until a reply with a data object arrives; after that an absent orderInfo key
     * gives an empty string.
     */
    public String orderInfo = null;

    public OrderInfoHandler() {

    }

    @Override
    public void parse(JSONArray jsonArray) {
        super.parse(jsonArray);
    }

    @Override
    public void parse(JSONObject jsonObject) {
        if (jsonObject != null) {
            state = jsonObject.optInt("status");
            message = jsonObject.optString("message", "");

            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null){
                orderInfo = data.optString("orderInfo","");
            }

        }
    }

}
