/*
 * Builds the home-page notice list: parse(JSONObject) reads status and message, then refills
 * publicNoticeBeans with one bean per entry of data.notices, each holding a title and a URL.
 */
package com.cc.expressuser.handler;

import com.cc.expressuser.bean.PublicNoticeBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * 首页的公告数据Handler
 *
 */
public class PublicNoticeHandler extends DefaultJSONData {

	public int result_state;
	public String result_message;
	public List<PublicNoticeBean> publicNoticeBeans;

	public PublicNoticeHandler() {
		// This class creates the list once and afterwards only clears and refills it, so a
		// reference kept by a caller sees each refill.
		publicNoticeBeans = new ArrayList<PublicNoticeBean>();
	}

	@Override
	public void parse(JSONArray jsonArray) {
		super.parse(jsonArray);
	}

	@Override
	public void parse(JSONObject jsonObject) {
		if (jsonObject != null) {
			result_state = jsonObject.optInt("status");
			result_message = jsonObject.optString("message", "");

			JSONObject data = jsonObject.optJSONObject("data");

			JSONArray jsonArray = null;
			if (data != null)
				jsonArray = data.optJSONArray("notices");
			// Cleared before the null checks, so a reply lacking data or notices leaves an empty
			// list rather than the previous notices.
			publicNoticeBeans.clear();
			if (data == null || jsonArray == null) {

			} else {
				int count = jsonArray.length();

				for (int i = 0; i < count; i++) {
					PublicNoticeBean publicNoticeBean = new PublicNoticeBean();

					JSONObject item = jsonArray.optJSONObject(i);

					publicNoticeBean.setInfoTitle(item.optString("infoTitle",""));
					publicNoticeBean.setInfoURL(item.optString("infoURL",""));

					publicNoticeBeans.add(publicNoticeBean);

				}

			}

		}
	}

}
