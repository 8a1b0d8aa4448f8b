/*
 * Computes a file's MD5 as lowercase hex with commons-codec. checkMD5 returns false for a null or
 * missing file, and also when the expected string differs in case.
 */
package com.vellelia.yes.start.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.apache.commons.codec.digest.DigestUtils;

public class MD5Util {

	public static String md5(File file) throws Exception {
		InputStream in = new FileInputStream(file);
		String md5 = DigestUtils.md5Hex(in);
		in.close();
		return md5;
	}

	public static boolean checkMD5(File file, String md5) throws Exception {
		if (file != null && file.exists()) {
			InputStream in = new FileInputStream(file);
			String fileMD5 = DigestUtils.md5Hex(in);
			in.close();
			return fileMD5.equals(md5);
		}
		return false;
	}
}
