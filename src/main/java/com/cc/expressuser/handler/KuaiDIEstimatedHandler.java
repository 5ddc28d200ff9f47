/*
 * Holds the reply to a delivery-fee estimate request: parse(JSONObject) copies status and message
 * into result_state and result_message, defaulting to 0 and an empty string, and ignores a null
 * reply.
 */
package com.cc.expressuser.handler;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * 快递费用估算
 *
 */
public class KuaiDIEstimatedHandler extends DefaultJSONData {

    public int result_state;
    public String result_message;


    public KuaiDIEstimatedHandler() {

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



}
