package com.util;

public class StrTools {

	/** The first n characters of text, or all of a shorter one. */
	public static String getLstr(String text, int n) {
		// n must not be negative, or substring throws; a null text comes back as null.
		if (text == null || text.length() <= n) {
			return text;
		}
		return text.substring(0, n);
	}
}
