/*
 * Argument guards that throw unchecked errors when a condition fails, optionally carrying a
 * message.
 */
package cn.edu.gartadex.cm.common.util;

public class Check {
	
	public static void checkTrue(boolean expr) {
		if (!expr) {
			// AssertionError is thrown explicitly, so the check runs whether or not JVM assertions
			// are enabled.
			throw new AssertionError();
		}
	}

	public static void checkTrue(boolean expr, String msg) {
		if (!expr) {
			throw new AssertionError(msg);
		}
	}

	public static void checkNotNull(Object obj) {
		if (obj == null) {
			throw new NullPointerException();
		}
	}

	public static void checkNotNull(Object obj, String msg) {
		if (obj == null) {
			throw new NullPointerException(msg);
		}
	}

	/**
	 * The range is half-open: with lowerInc 0 and upperExc 5, i values 0 to 4 pass and 5 throws
	 * IndexOutOfBoundsException.
	 */
	public static void checkBetween(int i, int lowerInc, int upperExc) {
		if (i < lowerInc || i >= upperExc) {
			throw new IndexOutOfBoundsException();
		}
	}

	public static void checkBetween(int i, String msg, int lowerInc, int upperExc) {
		if (i < lowerInc || i >= upperExc) {
			throw new IndexOutOfBoundsException(msg);
		}
	}
}
