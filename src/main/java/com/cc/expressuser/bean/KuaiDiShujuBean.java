/*
 * A public-field record for one trace line (time, context) plus waybill details; KuaiJianAdapter
 * reads the fields directly.
 */
package com.cc.expressuser.bean;

/**
 * 物流数据: one trace entry (time, context) and the waybill's details
 */
public class KuaiDiShujuBean {
	public String time;
	public String context;
	public String html;
	public String mailNo;
	public String expTextName;
	public String expSpellName;
	public String update;
	public String cache;
	public String ord;
}
