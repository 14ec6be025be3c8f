package com.huawei.bocar.util;

import android.text.method.ReplacementTransformationMethod;

/** Shows typed lower-case letters as capitals (flight and plate numbers). */
public class InputLowerToUpper extends ReplacementTransformationMethod {

	private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
	private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

	@Override
	protected char[] getOriginal() {
		return LOWER;
	}

	@Override
	protected char[] getReplacement() {
		return UPPER;
	}
}
