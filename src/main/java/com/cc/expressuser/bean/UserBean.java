/*
 * User data held in public fields; RegisterActivity hands it to UserInfo.saveUserInfo after a
 * successful registration.
 */
package com.cc.expressuser.bean;

/**
 * 用户信息
 */
public class UserBean {
	public String userId;
	public String userName;
	public String userType;
	public String userPhoto;
	public String level;
	public String balance;
	public String point;
	public String monthTotal;
	/** 手机号, read as a long by the handlers */
	public long phone;

	@Override
	public String toString() {
		return "UserBean [userId=" + userId + ", userName=" + userName
				+ ", userType=" + userType + ", userPhoto=" + userPhoto
				+ ", level=" + level + ", balance=" + balance + ", point="
				+ point + ", monthTotal=" + monthTotal + ", phone=" + phone + "]";
	}
}
