/*
 * Reads a courier's profile from a reply: parse(JSONObject) sets result_state and result_message
 * from status and message, then builds a fresh CourierDetailBean and fills its string fields from
 * the data object, with empty-string defaults.
 */
package com.cc.expressuser.handler;

import com.cc.expressuser.bean.CourierDetailBean;

import org.json.JSONArray;
import org.json.JSONObject;

public class CourierDetailHandler extends DefaultJSONData {

	public int result_state;
	public String result_message;

	public CourierDetailBean courierDetailBean;

	public CourierDetailHandler() {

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

			System.out.println("result_state = " + result_state);

			// The bean is made before data is checked, so courierDetailBean is non-null after any
			// non-null reply; without data its fields stay as the bean constructs them.
			courierDetailBean = new CourierDetailBean();

			JSONObject data = jsonObject.optJSONObject("data");
			if (data != null) {
				courierDetailBean.courierId = data.optString("courierId", "");
				courierDetailBean.courierName = data.optString("courierName", "");
				courierDetailBean.courierPhoto = data.optString("courierPhoto", "");
				courierDetailBean.level = data.optString("level", "");
				courierDetailBean.evaluate = data.optString("evaluate", "");
				courierDetailBean.courierPhone = data.optString("courierPhone","");
			}

		}
	}

}
