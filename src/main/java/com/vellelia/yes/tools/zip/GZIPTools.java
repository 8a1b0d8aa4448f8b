/*
 * Compresses byte arrays to GZIP and back, and reads a GZIP stream into text; both decompress
 * methods share readAll, which reads through a GZIPInputStream in 4 KB chunks until the end of the
 * stream.
 */
package com.vellelia.yes.tools.zip;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * GZIP压缩与解压（请求、响应数据的传输压缩）。
 */
public class GZIPTools {

	/**
	 * 压缩
	 * @param data 原始数据
	 * @return GZIP格式的数据
	 */
	public static byte[] compress(byte[] data) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(out);
		try {
			gzip.write(data);
		} finally {
			gzip.close();
		}
		// The bytes are taken only after close, because closing the GZIP stream writes the
		// remaining compressed data and the trailer.
		return out.toByteArray();
	}

	/**
	 * 解压
	 * @param data GZIP格式的数据
	 * @return 原始数据
	 */
	public static byte[] decompress(byte[] data) throws IOException {
		return readAll(new ByteArrayInputStream(data));
	}

	/**
	 * 解压为文本，读完后关闭输入流
	 * @param in GZIP格式的输入流
	 * @param charsetName 原始文本的字符集
	 * @return 原始文本
	 */
	public static String decompress(InputStream in, String charsetName) throws IOException {
		return new String(readAll(in), charsetName);
	}

	private static byte[] readAll(InputStream in) throws IOException {
		GZIPInputStream gzip = new GZIPInputStream(in);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = gzip.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			// Closing the GZIP stream also closes the stream it wraps, which is how the text
			// variant closes its input.
			gzip.close();
		}
	}
}
