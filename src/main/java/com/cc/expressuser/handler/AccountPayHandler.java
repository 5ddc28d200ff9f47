/*
 * Parses an account response object: status and message go into the inherited state and message
 * fields, while balance and point come as strings from the nested data object.
 */
package com.cc.expressuser.handler;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountPayHandler extends DefaultJSONData {

	public String balance = null;// 余额

	public String point = null; //积分
	
	@Override
	public void parse(JSONArray jsonArray) {
		super.parse(jsonArray);
	}

	@Override
	public void parse(JSONObject jsonData) {
		if (jsonData != null) {
			state =jsonData.optInt("status") ;
			message = jsonData.optString("message", "");

			JSONObject dataObject=jsonData.optJSONObject("data");
			// Without a data object, balance and point keep their earlier values, null on a fresh
			// handler.
			if(dataObject!=null) {
				balance=dataObject.optString("balance","");
				point=dataObject.optString("point", "");
			}
			
		}
	}

}
