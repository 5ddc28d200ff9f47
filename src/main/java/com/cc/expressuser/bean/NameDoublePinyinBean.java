/*
 * One row of a table of surnames with more than one reading: the surname character, two candidate
 * romanizations and the reading to use. ClassMateHandler builds the table and, when a classmate's
 * name starts with the character in name, puts nameRead in its place before pinyin conversion; the
 * two candidates are not consulted there.
 */
package com.cc.expressuser.bean;

/**
 * 带有多音字的姓的bean对象
 */
public class NameDoublePinyinBean {
	private String name;//姓
	private String namePinyinFirst;//第一个拼音
	private String namePinyinSecond;//第二个拼音
	/**
	 * May match neither candidate, as with 缪, listed as miu and mou but read as miao.
	 */
	private String nameRead;//姓正确的拼音
	
	public NameDoublePinyinBean(String name, String namePinyinFirst,
			String namePinyinSecond, String nameRead) {
		this.name = name;
		this.namePinyinFirst = namePinyinFirst;
		this.namePinyinSecond = namePinyinSecond;
		this.nameRead = nameRead;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNamePinyinFirst() {
		return namePinyinFirst;
	}

	public void setNamePinyinFirst(String namePinyinFirst) {
		this.namePinyinFirst = namePinyinFirst;
	}

	public String getNamePinyinSecond() {
		return namePinyinSecond;
	}

	public void setNamePinyinSecond(String namePinyinSecond) {
		this.namePinyinSecond = namePinyinSecond;
	}

	public String getNameRead() {
		return nameRead;
	}

	public void setNameRead(String nameRead) {
		this.nameRead = nameRead;
	}

	
}
