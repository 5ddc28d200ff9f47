/*
 * Reads a registration reply: parse(JSONObject) copies status and message, then builds a new
 * UserBean and fills userId, phone and userType from the data object when it is present.
 */
package com.cc.expressuser.handler;

import com.cc.expressuser.bean.UserBean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户注册返回封装
 */
public class RegisterHandler extends DefaultJSONData {

    public int result_state;
    public String result_message;
    public UserBean userBean;

    public RegisterHandler() {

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

            // Created before data is checked, so userBean is non-null after any non-null reply,
            // even one without data.
            userBean = new UserBean();

            JSONObject data = jsonObject.optJSONObject("data");

            if (data != null) {
                userBean.userId = data.optString("userId", "");
                // Without a fallback, optLong gives 0 for an absent or non-numeric phone.
                userBean.phone = data.optLong("phone");
                userBean.userType = data.optString("userType","");
            }

        }
    }

    public void parseUpdateInfo(JSONObject jsonObject) {

    }

}
