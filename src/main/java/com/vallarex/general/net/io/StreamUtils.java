/*
 * Reads a stream to its end into a byte array and always closes it.
 */
package com.vallarex.general.net.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 流工具
 */
public class StreamUtils {

	/**
	 * 读完并关闭流
	 */
	public static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		try {
			int count;
			// Copies in 4 KB chunks until read returns -1.
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
		} finally {
			// The stream is closed even when a read throws, so callers need not close it.
			in.close();
		}
		return out.toByteArray();
	}
}
