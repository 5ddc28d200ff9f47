/*
 * Mutable pair of a courier company's display name and its code, both set by the constructor and
 * changeable through setters. CompanyListhandler creates each instance with empty strings and then
 * fills both from the server's companyName and companyCode keys.
 */
package com.cc.expressuser.bean;

/**
 * 快递公司
 */
public class KuaidigongsiBean {

	private String kuaidigongsi_name;// 快递公司名称
	private String kuaidigongsi_daihao;// 快递公司代号

	/**
	 * Neither argument is checked, so a null is stored as given.
	 */
	public KuaidigongsiBean(String kuaidigongsi_name, String kuaidigongsi_daihao) {
		this.kuaidigongsi_name = kuaidigongsi_name;
		this.kuaidigongsi_daihao = kuaidigongsi_daihao;
	}

	public String getKuaidigongsi_name() {
		return kuaidigongsi_name;
	}

	public void setKuaidigongsi_name(String kuaidigongsi_name) {
		this.kuaidigongsi_name = kuaidigongsi_name;
	}

	public String getKuaidigongsi_daihao() {
		return kuaidigongsi_daihao;
	}

	public void setKuaidigongsi_daihao(String kuaidigongsi_daihao) {
		this.kuaidigongsi_daihao = kuaidigongsi_daihao;
	}

	@Override
	public String toString() {
		return "kuaidigongsiBean [kuaidigongsi_name=" + kuaidigongsi_name
				+ ", kuaidigongsi_daihao=" + kuaidigongsi_daihao + "]";
	}

}
