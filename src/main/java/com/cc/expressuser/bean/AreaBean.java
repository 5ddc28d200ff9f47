/*
 * One district or county as an id and a name; CityBean keeps a list of these.
 */
package com.cc.expressuser.bean;

/**
 * 区、县
 */
public class AreaBean {
	private String areaId;
	private String areaName;

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
}
