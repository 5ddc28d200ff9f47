/*
 * Region ids and address text of a past address, with setters only; unlike AddrHistoryBean it
 * holds no names and no id of its own.
 */
package com.cc.expressuser.bean;

/**
 * 历史地址
 */
public class HistoryAddressBean {
	private String provinceId;
	private String cityId;
	private String areaId;
	private String address;

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
