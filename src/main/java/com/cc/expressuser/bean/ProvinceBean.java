/*
 * Top of the region tree: a province with its id, name and CityBean list, where each city holds
 * its own AreaBean list; citys is null until set.
 */
package com.cc.expressuser.bean;

import java.util.ArrayList;

/**
 * 省, with its cities
 */
public class ProvinceBean {
	private String provinceId;
	private String provinceName;
	private ArrayList<CityBean> citys;

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public ArrayList<CityBean> getCitys() {
		return citys;
	}

	public void setCitys(ArrayList<CityBean> citys) {
		this.citys = citys;
	}
}
