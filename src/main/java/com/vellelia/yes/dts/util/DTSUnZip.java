/*
 * Turns Base64 text of GZIP-compressed UTF-8 data back into a plain string. getJsonString encodes
 * the text to UTF-8 bytes, Base64-decodes them and hands the result to decompress. decompress
 * reads the GZIP stream in 1024-byte chunks into an in-memory buffer.
 */
package com.vellelia.yes.dts.util;

import com.vellelia.yes.common.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;

public class DTSUnZip {

	private static final int BUFFER_SIZE = 1024;

	public static String getJsonString(String base) throws Throwable {
		byte[] stringBytes = base.getBytes("UTF-8");
		byte[] zipBytes = Base64.decode(stringBytes);
		byte[] b = decompress(zipBytes);
		String str = new String(b, "UTF-8");
		return str;

	}

	public static byte[] decompress(byte[] data) throws Throwable {

		GZIPInputStream gs = null;
		byte[] decodebytes = null;

		ByteArrayInputStream bi = new ByteArrayInputStream(data);
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		gs = new GZIPInputStream(bi);
		byte[] buf = new byte[BUFFER_SIZE];
		int num;
		// read returns -1 only at the end of the stream, and each pass copies just num bytes, so a
		// short last chunk adds no padding.
		while ((num = gs.read(buf, 0, buf.length)) != -1) {
			bo.write(buf, 0, num);
		}
		decodebytes = bo.toByteArray();
		bo.flush();

		return decodebytes;
	}

}
