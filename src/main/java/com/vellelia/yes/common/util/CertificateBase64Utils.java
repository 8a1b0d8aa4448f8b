package com.vellelia.yes.common.util;

/**
 * Base64 text of bytes and back (RFC 4648 with padding); decode accepts line breaks in the text.
 */
public class CertificateBase64Utils {

	public static String encode(byte[] data) {
		// The output is one unbroken line.
		return java.util.Base64.getEncoder().encodeToString(data);
	}

	public static byte[] decode(String text) {
		// White space is removed first. Invalid characters throw IllegalArgumentException.
		return java.util.Base64.getDecoder().decode(text.replaceAll("\\s", ""));
	}
}
