/*
 * Serializable holder for one courier's id, phone, name, photo, level and evaluation, all public
 * strings; toString lists every field, nulls included, in a bracketed name=value form.
 */
package com.cc.expressuser.bean;

import java.io.Serializable;

public class CourierDetailBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 快递员id */
	public String courierId;
	/** 快递员手机号 */
	public String courierPhone;
	/** 快递员名称 */
	public String courierName;
	/** 快递员照片 */
	public String courierPhoto;
	/** 快递员等级 */
	public String level;
	/** 快递员评价 */
	public String evaluate;
	@Override
	public String toString() {
		return "CourierDetailBean [courierId=" + courierId + ", courierPhone="
				+ courierPhone + ", courierName=" + courierName
				+ ", courierPhoto=" + courierPhoto + ", level=" + level
				+ ", evaluate=" + evaluate + "]";
	}
	

}
