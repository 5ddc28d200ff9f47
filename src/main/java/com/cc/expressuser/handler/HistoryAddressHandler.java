/*
 * Parses a page of previously used addresses: parse(JSONObject) stores status and message in the
 * inherited state and message fields, the paging numbers from the data object, and one
 * HistoryAddressBean per entry of the top-level addressList array.
 */
package com.cc.expressuser.handler;

import com.cc.expressuser.bean.HistoryAddressBean;
import com.cc.expressuser.bean.UserBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HistoryAddressHandler extends DefaultJSONData {

	public UserBean userBean;

	public int page;
	public int pageNum;
	public ArrayList<HistoryAddressBean> historyAddress_list;

	public HistoryAddressHandler() {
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

			// Without data, page and pageNum keep their earlier values, which are 0 on a fresh
			// handler.
			if (data != null) {
				page = data.optInt("page");
				pageNum = data.optInt("pageNum");
			}

			// addressList is read from the reply's top level, beside data; when it is absent the
			// count is 0 and the list built below stays empty.
			JSONArray addressList = jsonObject.optJSONArray("addressList");
			int count = addressList == null ? 0 : addressList.length();

			// A new list is built on each non-null reply, so addresses never carry over between
			// calls.
			historyAddress_list = new ArrayList<HistoryAddressBean>();
			for (int i = 0; i < count; i++) {
				HistoryAddressBean historyAddressBean = new HistoryAddressBean();
				JSONObject addrObj = addressList.optJSONObject(i);
				historyAddressBean
						.setProvinceId(addrObj.optString("provinceId", ""));
				historyAddressBean.setCityId(addrObj
						.optString("cityId", ""));
				historyAddressBean
						.setAreaId(addrObj.optString("areaId", ""));
				historyAddressBean
						.setAddress(addrObj.optString("address", ""));
				historyAddress_list.add(historyAddressBean);

			}

		}
	}

}
