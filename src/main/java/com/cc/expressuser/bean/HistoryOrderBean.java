/*
 * Carries one past order as text fields: ids, time, both addresses, company, express type and
 * weight, payment way, amount, state, logistics, courier and courier phone, and the rating and
 * pickup flags. Every value except type is a String, so amounts and weights stay exactly as
 * received and any arithmetic needs parsing first. The accessors are plain and validate nothing.
 */
package com.cc.expressuser.bean;

/**
 * 历史订单. type is the panel MyBaseAdapter shows: 0 logistics, 1 rating.
 */
public class HistoryOrderBean {
	private String pId;
	private String orderId;
	private String orderTime;
	private String recAddress;
	private String senAddress;
	private String companyId;
	private String company;
	private String expressType;
	private String expressWeight;
	private String payWay;
	/**
	 * Kept as text: a value such as "12.50" stays "12.50", with no rounding or number format
	 * applied.
	 */
	private String amount;
	private String state;
	private String logistics;
	/**
	 * A String, not a boolean, so callers must compare its text.
	 */
	private String isEstimate;
	private String courier;
	private String courierPhone;
	private String rProvince;
	private String pickupConfirm;
	/**
	 * An int that defaults to 0 when setType is never called, so such a bean falls into the first
	 * case named in the class comment.
	 */
	private int type;

	public String getpId() {
		return pId;
	}

	public void setpId(String pId) {
		this.pId = pId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getRecAddress() {
		return recAddress;
	}

	public void setRecAddress(String recAddress) {
		this.recAddress = recAddress;
	}

	public void setSenAddress(String senAddress) {
		this.senAddress = senAddress;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getExpressType() {
		return expressType;
	}

	public void setExpressType(String expressType) {
		this.expressType = expressType;
	}

	public String getExpressWeight() {
		return expressWeight;
	}

	public void setExpressWeight(String expressWeight) {
		this.expressWeight = expressWeight;
	}

	public String getPayWay() {
		return payWay;
	}

	public void setPayWay(String payWay) {
		this.payWay = payWay;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getLogistics() {
		return logistics;
	}

	public void setLogistics(String logistics) {
		this.logistics = logistics;
	}

	public String getIsEstimate() {
		return isEstimate;
	}

	public void setIsEstimate(String isEstimate) {
		this.isEstimate = isEstimate;
	}

	public String getCourier() {
		return courier;
	}

	public void setCourier(String courier) {
		this.courier = courier;
	}

	public String getCourierPhone() {
		return courierPhone;
	}

	public void setCourierPhone(String courierPhone) {
		this.courierPhone = courierPhone;
	}

	public String getrProvince() {
		return rProvince;
	}

	public void setrProvince(String rProvince) {
		this.rProvince = rProvince;
	}

	public String getPickupConfirm() {
		return pickupConfirm;
	}

	public void setPickupConfirm(String pickupConfirm) {
		this.pickupConfirm = pickupConfirm;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
