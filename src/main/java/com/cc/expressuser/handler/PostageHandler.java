/*
 * Reads the postage quoted for an order: parse(JSONObject) sets result_state and result_message
 * from status and message and, when a data object is present, copies data.postage as a string.
 */
package com.cc.expressuser.handler;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 *提交订单的邮资
 *
 */
public class PostageHandler extends DefaultJSONData {

    public int result_state;
    public String result_message;
    /**
     * Stays null if no reply carrying a data object has been parsed.
     */
    public String postage;


    public PostageHandler() {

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

            JSONObject data = jsonObject.optJSONObject("data");
            System.out.println("object = "+data);
            if(data!=null){
                postage = data.optString("postage", "");
            }
        }
    }


}
