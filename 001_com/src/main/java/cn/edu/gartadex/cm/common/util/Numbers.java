/*
 * Numeric helpers for approximate zero tests and tolerant double equality.
 */
package cn.edu.gartadex.cm.common.util;

public class Numbers {

	public static int[] range(int lowerInc, int upperExc, int step) {
		return null; //TODO
	}
	
	public static boolean in(int rhs, int[] range) {
		return false;
	}
	
	public static boolean between(double d, int lowerInc, int upperExc) {
		return false;
	}
	
	public static boolean isZero(double d) {
		// Uses a fixed tolerance of 1e-6, so 5e-7 counts as zero.
		return Math.abs(d) < 1e-6;
	}
	
	public static boolean isZero(double d, double epsilon) {
		return false; //TODO
	}
	
	public static boolean equals(double d1, double d2) {
		// Exact equality short-circuits first. Otherwise the signs must match and the difference
		// must be under 1e-6, so 1e-7 and -1e-7 are not equal.
		return (d1 == d2) || (Math.signum(d1) == Math.signum(d2) && isZero(d1 - d2));
	}
}
