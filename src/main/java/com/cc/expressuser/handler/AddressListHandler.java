/*
 * Turns an address-list response into AddrHistoryBean objects. parse(JSONObject) records status
 * and message, then reads data.addressList and maps each entry's id, address, and province, city
 * and area ids and names into a bean, with empty strings for missing keys. The same list object is
 * reused across calls and emptied before each fill.
 */
package com.cc.expressuser.handler;

import com.cc.expressuser.bean.AddrHistoryBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 地址列表
 */
public class AddressListHandler extends DefaultJSONData {
	/**
	 * Held for the handler's whole life; callers keeping this reference see it cleared and
	 * refilled by the next parse.
	 */
	public List<AddrHistoryBean> addrHistoryBeans = new ArrayList<AddrHistoryBean>();
	public int result_state;// 服务器状态
	public String result_message;



	@Override
	public void parse(JSONArray jsonArray) {
		super.parse(jsonArray);
	}

	@Override
	public void parse(JSONObject jsonData) {
		if (jsonData != null) {
			// optInt gives 0 when status is missing or not a number.
			result_state = jsonData.optInt("status");// 服务器状态
			result_message = jsonData.optString("message", "");
			JSONObject data = jsonData.optJSONObject("data");
			JSONArray json_addr_list = null;
			if (data != null) {
				json_addr_list = data.optJSONArray("addressList");
			}

			// Cleared even when data or addressList is absent, so such a response leaves an empty
			// list instead of the previous addresses.
			addrHistoryBeans.clear();
			if (data != null && json_addr_list != null) {
				int len = json_addr_list.length();
				for (int i = 0; i < len; i++) {
					AddrHistoryBean addrHistoryBean = new AddrHistoryBean();
					JSONObject addrObj = json_addr_list.optJSONObject(i);
					addrHistoryBean.setAddress(addrObj.optString("address", ""));
					// The server's id key becomes the bean's addressId.
					addrHistoryBean.setAddressId(addrObj.optString("id", ""));
					addrHistoryBean.setAreaId(addrObj.optString("areaId", ""));
					addrHistoryBean.setAreaName(addrObj.optString("areaName",
							""));
					addrHistoryBean.setCityId(addrObj.optString("cityId", ""));
					addrHistoryBean.setCityName(addrObj.optString("cityName",
							""));
					addrHistoryBean.setProvinceId(addrObj.optString("provinceId",
							""));
					addrHistoryBean.setProvinceName(addrObj.optString(
							"provinceName", ""));
					addrHistoryBeans.add(addrHistoryBean);
				}
			}

		}
	}
}
