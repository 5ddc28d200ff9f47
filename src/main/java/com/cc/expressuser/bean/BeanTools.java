/*
 * Wraps Arrays.hashCode, so the same values in the same order give the same code.
 */
package com.cc.expressuser.bean;

import java.util.Arrays;

public class BeanTools {
	/** A hash code from the given values, in order; null values are allowed. */
	public static int createHashcode(Object... values) {
		return Arrays.hashCode(values);
	}
}
