package com.huawei.bocar.core.utils;

import java.io.Closeable;
import java.io.IOException;

/** Closes streams, ignoring nulls and close failures. */
public class IOUtil {

	public static void close(Closeable... closeables) {
		for (Closeable c : closeables) {
			if (c != null) {
				try {
					c.close();
				} catch (IOException e) {
					// nothing left to do with a stream that fails to close
				}
			}
		}
	}
}
