/*
 * Serializable classmate record whose hash combines id, name and telephone through BeanTools,
 * leaving namePinyin out.
 */
package com.cc.expressuser.bean;

import java.io.Serializable;

public class ClassMateBean implements Serializable
{
	private static final long	serialVersionUID	= 1L;
	public String id;
	public String name;
	public String namePinyin;
	public String telephone;
	@Override
	public int hashCode() {
		return BeanTools.createHashcode(id, name, telephone);
	}
}
