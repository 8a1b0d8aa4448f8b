package com.vellelia.yigo.mid.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * MD5 of files and data as lower-case hex text (as the App.md5 / config MD5 files hold them).
 */
public class MD5Util {

	public static String getMD5(File file) throws IOException {
		// The stream is read to the end and closed here, even when reading fails.
		try (InputStream in = new FileInputStream(file)) {
			return DigestUtils.md5Hex(in);
		}
	}

	public static String getMD5ByData(byte[] data) {
		return DigestUtils.md5Hex(data);
	}
}
