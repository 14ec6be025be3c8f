/*
 * Null-tolerant predicates over collections, arrays, object references and booleans. Each varargs
 * overload first delegates to its two-argument form and only scans the extra arguments when that
 * result can still change. With exactly two arguments, Java picks the fixed-arity overload.
 */
package cn.edu.gartadex.cm.common.util;

import java.util.Collection;

public class Conditions {

	public static <T> boolean nullOrEmpty(Collection<T> col) {
		return col == null || col.size() == 0;
	}
	
	public static <T> boolean nullOrEmpty(T[] arr) {
		return arr == null || arr.length == 0;
	}
	
	public static boolean nullOrEmpty(byte[] data) {
		return data == null || data.length == 0;
	}
	
	public static boolean nullOrEmpty(int[] arr) {
		return arr == null || arr.length == 0;
	}
	
	public static boolean isNull(Object object) {
		return object == null;
	}
	
	public static boolean notNull(Object object) {
		return object != null;
	}
	
	public static boolean anyNull(Object arg0, Object arg1) {
		return arg0 == null || arg1 == null;
	}
	
	/**
	 * Stops at the first null in args; the scan is skipped when arg0 or arg1 is already null.
	 */
	public static boolean anyNull(Object arg0, Object arg1, Object... args) {
		boolean done = anyNull(arg0, arg1);
		if (!done) {
			for (Object obj : args) {
				if (obj == null) {
					done = true;
					break;
				}
			}
		}
		return done;
	}
	
	public static boolean allNull(Object arg0, Object arg1) {
		return arg0 == null && arg1 == null;
	}
	
	/**
	 * Starts from the two-argument result and clears it at the first non-null extra argument.
	 */
	public static boolean allNull(Object arg0, Object arg1, Object... args) {
		boolean done = allNull(arg0, arg1);
		if (done) {
			for (Object obj : args) {
				if (obj != null) {
					done = false;
					break;
				}
			}
		}
		return done;
	}
	
	public static boolean anyFalse(boolean arg0, boolean arg1) {
		return (!arg0 || !arg1);
	}
	
	/**
	 * A null Boolean in args counts as false, so anyFalse(true, true, (Boolean) null) returns
	 * true.
	 */
	public static boolean anyFalse(boolean arg0, boolean arg1, Boolean... args) {
		boolean done = anyFalse(arg0, arg1);
		if (!done) {
			for (Boolean b : args) {
				if (b == null || !b) {
					done = true;
					break;
				}
			}
		}
		return done;
	}
	
	public static boolean allTrue(boolean arg0, boolean arg1) {
		return arg0 && arg1;
	}
	
	/**
	 * A null Boolean in args counts as false, so one null entry makes the result false.
	 */
	public static boolean allTrue(boolean arg0, boolean arg1, Boolean... args) {
		boolean done = allTrue(arg0, arg1);
		if (done) {
			for (Boolean b : args) {
				if (b == null || !b) {
					done = false;
					break;
				}
			}
		}
		return done;
	}
}
