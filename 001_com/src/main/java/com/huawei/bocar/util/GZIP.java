/*
 * Gzips UTF-8 text and carries it as single-line Base64, and reverses that; unCompress expects
 * text in the form compress produces.
 */
package com.huawei.bocar.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/** Packs request parameters and unpacks reply data: gzip, carried as Base64 text. */
public class GZIP {

	public static String compress(String text) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gz = new GZIPOutputStream(out);
		gz.write(text.getBytes("UTF-8"));
		// Closing the gzip stream writes its trailer, so it must happen before the bytes are taken
		// out.
		gz.close();
		return android.util.Base64.encodeToString(out.toByteArray(), android.util.Base64.NO_WRAP);
	}

	public static String unCompress(String base64) throws IOException {
		byte[] data = android.util.Base64.decode(base64, android.util.Base64.DEFAULT);
		GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		// Text is decoded only once all bytes are gathered, so multi-byte UTF-8 characters stay
		// whole across 4096-byte buffer edges.
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}
}
