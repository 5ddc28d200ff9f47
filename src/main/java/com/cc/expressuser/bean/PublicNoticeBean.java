/*
 * One notice as a title and the URL of its page, both plain text that is never checked here.
 */
package com.cc.expressuser.bean;

/**
 * 公告
 */
public class PublicNoticeBean {
	private String infoTitle;
	private String infoURL;

	public String getInfoTitle() {
		return infoTitle;
	}

	public void setInfoTitle(String infoTitle) {
		this.infoTitle = infoTitle;
	}

	public String getInfoURL() {
		return infoURL;
	}

	public void setInfoURL(String infoURL) {
		this.infoURL = infoURL;
	}
}
