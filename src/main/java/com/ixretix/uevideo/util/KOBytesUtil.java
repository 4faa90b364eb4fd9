/*
 * Reads a whole stream into one byte array, through a shared instance that is created on first
 * use.
 */
package com.ixretix.uevideo.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 字节工具
 */
public class KOBytesUtil {

	private static KOBytesUtil instance;

	public static KOBytesUtil getInstance() {
		if (instance == null) {
			instance = new KOBytesUtil();
		}
		return instance;
	}

	/**
	 * 读完输入流并关闭，返回读到的全部字节
	 */
	public byte[] InputStreamToByte(InputStream is) throws IOException {
		// The finally block closes the stream whether reading succeeds or throws, so the caller
		// gives up the stream by passing it in.
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			// read returns -1 only at end of stream, and each pass copies just the len bytes
			// filled, which can be fewer than 4096.
			while ((len = is.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toByteArray();
		} finally {
			is.close();
		}
	}
}
