/*
 * Builds a string of n random decimal digits; n of zero or less gives an empty string.
 */
package com.util;

import java.util.Random;

public class RandomCode {

	/** n random digits. */
	public static String randomLimitNumCode(int n) {
		Random random = new Random();
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < n; i++) {
			code.append(random.nextInt(10));
		}
		return code.toString();
	}
}
