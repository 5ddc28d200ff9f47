/*
 * Turns a company-list response into KuaidigongsiBean objects. parse(JSONObject) records status
 * and message, then maps each data.companyList entry's companyName and companyCode onto a bean,
 * with empty strings for missing keys.
 */
package com.cc.expressuser.handler;

import com.cc.expressuser.bean.KuaidigongsiBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompanyListhandler extends DefaultJSONData {
	public int result_state; // 服务器状态
	public String result_message;
	public List<KuaidigongsiBean> kuaidigongsiBeans;

	@Override
	public void parse(JSONArray jsonArray) {
		super.parse(jsonArray);
	}

	@Override
	public void parse(JSONObject jsonData) {
		if (jsonData != null) {
			result_state = jsonData.optInt("status");// 服务器状态
			result_message = jsonData.optString("message", "");
			JSONObject data = jsonData.optJSONObject("data");
			JSONArray json_company_list = null;
			if (data != null) {
				json_company_list = data.optJSONArray("companyList");
			}

			// A new list replaces the old one on every non-null parse, even when no companies
			// arrive, so references taken from an earlier call keep their old contents.
			kuaidigongsiBeans = new ArrayList<KuaidigongsiBean>();
			if (data != null && json_company_list != null) {
				int len = json_company_list.length();
				for (int i = 0; i < len; i++) {
					// Created with empty strings and filled by the setters below.
					KuaidigongsiBean kuaidigongsiBean = new KuaidigongsiBean(
							"", "");
					JSONObject companyObj = json_company_list.optJSONObject(i);
					kuaidigongsiBean.setKuaidigongsi_name(companyObj.optString(
							"companyName", ""));
					kuaidigongsiBean.setKuaidigongsi_daihao(companyObj.optString(
							"companyCode", ""));
					kuaidigongsiBeans.add(kuaidigongsiBean);
				}
			}

		}
	}

}
