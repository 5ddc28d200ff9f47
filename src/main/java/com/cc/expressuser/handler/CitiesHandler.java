/*
 * Builds a province, city and area tree from a region response. parse(JSONObject) records the
 * status and message, then walks data.provinceList, giving each province a new city list from its
 * cityList and each city a new area list from its countryList, with ids and names defaulting to
 * empty strings. A province or city whose inner array is absent gets no list set.
 */
package com.cc.expressuser.handler;

import com.cc.expressuser.bean.AreaBean;
import com.cc.expressuser.bean.CityBean;
import com.cc.expressuser.bean.ProvinceBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CitiesHandler extends DefaultJSONData {

	public int result_state;// 服务器状态
	public String result_message;


	public ArrayList<ProvinceBean> provinces;
	/**
	 * After parse these refer to the last city and area lists built, not to every city or area.
	 */
	public ArrayList<CityBean> city_list ;
	public ArrayList<AreaBean> area_list;
	/**
	 * Scratch references reused on each loop pass; every bean is added to its list before the next
	 * one is created.
	 */
	private ProvinceBean province;
	private CityBean cityBean;
	private AreaBean areaBean;
	
	@Override
	public void parse(JSONArray jsonArray) {
		super.parse(jsonArray);
	}

	@Override
	public void parse(JSONObject jsonData) {
		if (jsonData != null) {
			// The status code is taken from the state key; a missing key gives 0.
			result_state = jsonData.optInt("state");// 服务器状态
			result_message = jsonData.optString("message", "");

			JSONObject jsonObject = jsonData.optJSONObject("data");
			JSONArray province_json = jsonObject != null ? jsonObject.optJSONArray("provinceList") : null;

			if (province_json != null) {
				int province_len = province_json.length();
				// Created only when provinceList exists; otherwise provinces keeps its earlier
				// value, null on a fresh handler.
				provinces = new ArrayList<ProvinceBean>();
				for (int i = 0; i < province_len; i++) {
					province = new ProvinceBean();
					JSONObject province_item = province_json.optJSONObject(i);
					province.setProvinceId(province_item.optString("provinceId",
							""));
					province.setProvinceName(province_item.optString(
							"provinceName", ""));

					JSONArray city_arr = province_item.optJSONArray("cityList");
					if (city_arr != null) {
						int city_len = city_arr.length();

						// A fresh list per province, so cities from different provinces never
						// share a list.
						city_list = new ArrayList<CityBean>();
						for (int j = 0; j < city_len; j++) {
							cityBean = new CityBean();
							JSONObject city_item = city_arr.optJSONObject(j);
							cityBean.setCity_id(city_item.optString("cityId",""));
							cityBean.setCity_name(city_item.optString(
									"cityName", ""));

							JSONArray area_arr = city_item
									.optJSONArray("countryList");
							if (area_arr != null) {
								int area_len = area_arr.length();
								area_list = new ArrayList<AreaBean>();
								for (int k = 0; k < area_len; k++) {
									areaBean = new AreaBean();
									JSONObject area_item = area_arr
											.optJSONObject(k);

									// Area ids and names come from the countryId and countryName
									// keys.
									areaBean.setAreaId(area_item.optString(
											"countryId", ""));
									areaBean.setAreaName(area_item.optString(
											"countryName", ""));

									area_list.add(areaBean);
								}

								// A city without countryList gets no setList call.
								cityBean.setList(area_list);
							}
							city_list.add(cityBean);
						}
						
						// A province without cityList is added without a setCitys call.
						province.setCitys(city_list);
					}

					provinces.add(province);
				}
			}
		}
	}

	public void parseUpdateInfo(JSONObject jsonData) {

	}

	
}
