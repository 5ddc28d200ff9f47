/*
 * Orders ClassMateBean objects by their namePinyin strings in natural String order. Arguments of
 * any other type throw ClassCastException.
 */
package com.zxing.pinyinutil;

import com.cc.expressuser.bean.ClassMateBean;

import java.util.Comparator;

public class ClassmateSortPinyin implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		ClassMateBean classmate1 = ((ClassMateBean) o1);
		ClassMateBean classmate2 = ((ClassMateBean) o2);
		return classmate1.namePinyin.compareTo(classmate2.namePinyin);
	}

}
