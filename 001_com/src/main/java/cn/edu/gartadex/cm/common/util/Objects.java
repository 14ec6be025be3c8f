/*
 * Null-safe length helpers that return 0 for a null array or collection instead of throwing.
 */
package cn.edu.gartadex.cm.common.util;

import java.util.Collection;

public class Objects {
	
	public static int len(byte[] bytes) {
		return bytes == null ? 0 : bytes.length;
	}
	
	public static int len(int[] arr) {
		return arr == null ? 0 : arr.length;
	}

	public static <T> int len(T[] arr) {
		return arr == null ? 0 : arr.length;
	}
	
	public static <T> int len(Collection<T> col) {
		return col == null ? 0 : col.size();
	}

}
