/*
 * Static helpers for whole-file I/O: writing or appending text and bytes, reading a file into
 * bytes, a String or a list of lines, and recursive deletion. Every method opens its own stream
 * and closes it in a finally block through closeQuietly, so close errors never hide the result or
 * the original exception.
 */
package cn.edu.gartadex.cm.common.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Files {
	
	/**
	 * append true opens the file for appending; false truncates it. The text is encoded with the
	 * given charset.
	 */
	private static void write0(CharSequence from, File to, Charset charset, boolean append) throws IOException {
		BufferedWriter writer = null;
		try {
			OutputStream os = new FileOutputStream(to, append);
			writer = new BufferedWriter(new OutputStreamWriter(os, charset));
			writer.append(from);
			writer.flush();
		} finally {
			// If the FileOutputStream constructor throws, writer is still null and closeQuietly
			// does nothing.
			closeQuietly(writer);
		}
	}
	
	private static void write0(byte[] from, File to, boolean append) throws IOException {
		BufferedOutputStream bos = null;
		try {
			OutputStream os = new FileOutputStream(to, append);
			bos = new BufferedOutputStream(os);
			bos.write(from);
			bos.flush();
		} finally {
			closeQuietly(bos);
		}
	}
	
	
	public static void append(byte[] from, File to) throws IOException {
		write0(from, to, true);
	}
	
	public static void append(CharSequence from, File to, Charset charset) throws IOException {
		write0(from, to, charset, true);
	}

	public static void write(CharSequence from, File to, Charset charset) throws IOException {
		write0(from, to, charset, false);
	}

	public static void write(byte[] from, File to) throws IOException {
		write0(from, to, false);
	}
	
	/**
	 * Reads in 8192-byte chunks until read returns -1, so the whole file ends up in memory.
	 */
	public static byte[] toByteArray(File file) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		BufferedInputStream bis = null;
		final byte[] buffer = new byte[8192];
		try {
			bis = new BufferedInputStream(new FileInputStream(file));
			int len;
			while (true) {
				len = bis.read(buffer);
				if (len == -1) {
					break;
				}
				baos.write(buffer, 0, len);
			}
			return baos.toByteArray();
		} finally {
			closeQuietly(bis);
		}
	}
	
	/**
	 * Reads at most limit bytes. For a 20000-byte file with limit 10000, reads take 8192 and then
	 * 1808 bytes, returning 10000 bytes.
	 */
	public static byte[] toByteArray(File file, long limit) throws IOException {
		final long fileLen = file.length();
		// The initial buffer capacity is the smaller of limit and the file length. A negative
		// limit makes the ByteArrayOutputStream constructor throw IllegalArgumentException.
		final long adjusted = limit > fileLen ? fileLen : limit;
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream((int) adjusted);
		BufferedInputStream bis = null;
		final byte[] buffer = new byte[8192];
		try {
			bis = new BufferedInputStream(new FileInputStream(file));
			int len;
			long remaining = limit;
			while (remaining > 0) {
				// The request size is capped by the remaining budget, so the last read never goes
				// past limit.
				len = bis.read(buffer, 0, (int) Math.min(buffer.length, remaining));
				if (len == -1) {
					break;
				}
				baos.write(buffer, 0, len);
				remaining -= len;
			}
			return baos.toByteArray();
		} finally {
			closeQuietly(bis);
		}
	}
	
	public static String toString(File file, Charset charset) throws IOException {
		String str;
		final long fileLen = file.length();
		// File.length() is also 0 for a missing file, so a missing file yields "" rather than an
		// IOException.
		if (fileLen == 0) {
			str = "";
		} else {
			final byte[] bytes = toByteArray(file);
			str = new String(bytes, charset.name());
		}
		return str;
	}
	
	public static List<String> readLines(File file, Charset charset) throws IOException {
		List<String> lines;
		// A zero length, including a missing file, returns the immutable Collections.emptyList()
		// without opening the file.
		if (file.length() == 0) {
			lines = Collections.emptyList();
		} else {
			BufferedReader reader = null;
			try {
				InputStream in = new FileInputStream(file);
				reader = new BufferedReader(new InputStreamReader(in, charset));
				lines = new ArrayList<String>();
				String line;
				while (true) {
					// readLine strips the line terminators, and the loop ends when it returns null
					// at end of stream.
					line = reader.readLine();
					if (line == null) {
						break;
					}
					lines.add(line);
				}
			} finally {
				closeQuietly(reader);
			}
		}
		return lines;
	}
	
	/**
	 * Deletes depth-first: children go before the directory itself. Only the deletion of the
	 * top-level file decides the result; a child that cannot be deleted leaves its parent
	 * non-empty, so that delete returns false.
	 */
	public static boolean rm(File file) {
		boolean success = false;
		if (file != null && file.exists()) {
			if (file.isDirectory()) {
				final File[] files = file.listFiles();
				if (files != null) {
					for (File f : files) {
						rm(f);
					}
				}
			}
			success = file.delete();
		}
		return success;
	}
	
	/**
	 * Swallows the IOException from close so a finally block cannot replace the real result or
	 * exception.
	 */
	public static void closeQuietly(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				
			}
		}
	}
	
	/**
	 * Unlike closeQuietly, propagates the IOException from close.
	 */
	public static void close(Closeable stream) throws IOException {
		if (stream != null) {
			stream.close();
		}
	}
}
