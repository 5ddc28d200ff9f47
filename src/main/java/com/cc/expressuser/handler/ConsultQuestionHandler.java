/*
 * Holds the reply to a common-question request: parse(JSONObject) copies the reply's "status" and
 * "message" into result_state and result_message, defaulting to 0 and an empty string, and a null
 * reply changes nothing.
 */
package com.cc.expressuser.handler;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 常见咨询问题返回值封装
 */
public class ConsultQuestionHandler extends DefaultJSONData {

    public int result_state;
    public String result_message;

    public ConsultQuestionHandler() {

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
