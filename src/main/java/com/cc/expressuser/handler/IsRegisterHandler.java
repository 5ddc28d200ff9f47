/*
 * Reports whether a user is registered: parse(JSONObject) reads status and message, then builds a
 * new UserBean and, when data is present, fills its userId and phone.
 */
package com.cc.expressuser.handler;

import com.cc.expressuser.bean.UserBean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * 查看是否注册返回封装
 *
 */
public class IsRegisterHandler extends DefaultJSONData {

    public int result_state;
    public String result_message;

    public UserBean userBean;

    public IsRegisterHandler() {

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

            // The bean is made before data is checked, so userBean is non-null after any non-null
            // reply; without data its userId and phone keep the bean's initial values.
            userBean = new UserBean();

            JSONObject data = jsonObject.optJSONObject("data");

            if (data != null) {
                userBean.userId = data.optString("userId","");
                // Phone is read as a long and is 0 when absent or not numeric.
                userBean.phone = data.optLong("phone",0);
            }

        }
    }

    public void parseUpdateInfo(JSONObject jsonObject) {

    }

}
