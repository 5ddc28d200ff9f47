/*
 * One consultation entry, a question text with its answer, shown as one row by Consultadapter.
 */
package com.cc.expressuser.bean;

/**
 * 咨询问题和回答
 */
public class ConsultBean {
	private String qustion;
	private String answer;

	public String getQustion() {
		return qustion;
	}

	public void setQustion(String qustion) {
		this.qustion = qustion;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}
}
