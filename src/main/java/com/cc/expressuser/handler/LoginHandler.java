/*
 * Reads a login reply: parse(JSONObject) copies status and message into result_state and
 * result_message, then fills a fresh UserBean with userId, userName and userType from the data
 * object for callers to read.
 */
package com.cc.expressuser.handler;

import com.cc.expressuser.bean.UserBean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户信息封装
 */
public class LoginHandler extends DefaultJSONData {

    public int result_state;
    public String result_message;
    public UserBean userBean;

    public LoginHandler() {

    }

    @Override
    public void parse(JSONArray jsonArray) {
        super.parse(jsonArray);
    }

    @Override
    public void parse(JSONObject jsonObject) {
        if (jsonObject != null) {
            // The login status lives in result_state; this override does not call super, so the
            // inherited state field is never set.
            result_state = jsonObject.optInt("status");
            System.out.println("result_state="+result_state);
            result_message = jsonObject.optString("message", "");

            // userBean is replaced on each non-null reply, and its fields come from "data" (when
            // the reply has one) with empty-string defaults.
            userBean = new UserBean();

            JSONObject data = jsonObject.optJSONObject("data");

            if (data != null) {
                userBean.userId = data.optString("userId", "");
                userBean.userName = data.optString("userName", "");
                userBean.userType = data.optString("userType", "");
            }

        }
    }

    public void parseUpdateInfo(JSONObject jsonObject) {

    }

}
