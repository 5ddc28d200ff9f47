/*
 * Extracts the flog value from a pushed text message: parse(String) tries JSON only when the text
 * starts with "{", and a null input, other text or a JSON syntax error leaves flog unchanged.
 */
package com.cc.expressuser.handler;

import org.json.JSONException;
import org.json.JSONObject;

public class XmmpHandler {

	public String flog;

	public XmmpHandler() {
		flog = "";
	}

	public void parse(String buffData) {

		if (buffData != null) {
			if (buffData.startsWith("{")) {
				try {
					JSONObject jsonObject = new JSONObject(buffData);

					if (jsonObject != null) {
						flog = jsonObject.optString("flog", "");
						
						System.out.println("flog = " + flog);

					}

				} catch (JSONException e) {

					e.printStackTrace();
				}
			} else {

				System.out.println("no buffData.startsWith({)");

			}

		}
	}

}
