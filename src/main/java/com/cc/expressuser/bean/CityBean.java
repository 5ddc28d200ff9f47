/*
 * One city with its id, name and AreaBean list, the level below ProvinceBean; the list is null
 * until set and is shared, not copied.
 */
package com.cc.expressuser.bean;

import java.util.ArrayList;

/**
 * 城市, with its areas in list
 */
public class CityBean {
	private String city_id;
	private String city_name;
	private ArrayList<AreaBean> list;

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public ArrayList<AreaBean> getList() {
		return list;
	}

	public void setList(ArrayList<AreaBean> list) {
		this.list = list;
	}
}
