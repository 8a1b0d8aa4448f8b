/*
 * Turns a stream into a data URL of the form "data:<MIME>;base64,<data>". It copies the whole
 * stream into memory in 64 KB chunks, guesses the MIME type from the path with
 * Files.probeContentType and closes the input stream in all cases; a null stream returns null.
 */
package com.vellelia.yigo.mid.util.resource.icon.css.generator;

import com.vellelia.yes.common.util.Base64Utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class GenerateUtil {	
	
	/**
	 * 将输入流转换为base流，成表达式样式：“ data:MIME;base64,bas64”
	 *
	 * @param in 二进制输入流数据
	 * @param path 文件数据所在的路径
	 * @return
	 * @throws Exception
	 */
	public static String getBase64StrByInputStream(InputStream in, String path) throws Exception {
		if (in == null) {
			return null;
		}
		String result = null;
		String ContentType = null; // 文件的MIME类型

		try {
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			try (BufferedInputStream bin = new BufferedInputStream(in);) {
				byte[] buffer = new byte[65536];
				int len = -1;
				while (-1 != (len = bin.read(buffer, 0, buffer.length))) {
					bout.write(buffer, 0, len);
				}
				// 对流文件base64
				Path filePath = Paths.get(path);
				ContentType = Files.probeContentType(filePath);
				result = "data:" + ContentType + ";base64," + Base64Utils.encode(bout.toByteArray());

			} finally {
				bout.close();
			}
		} finally {
			in.close();
		}
		return result;
	}

}
