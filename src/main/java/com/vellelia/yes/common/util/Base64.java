package com.vellelia.yes.common.util;

import java.nio.charset.StandardCharsets;

/**
 * Base64 (RFC 4648, with padding) over bytes, on the JDK's coder. decode accepts line breaks and
 * other white space in the input.
 */
public class Base64 {

	public static byte[] encode(byte[] data) {
		// The output is one unbroken run with padding.
		return java.util.Base64.getEncoder().encode(data);
	}

	public static byte[] decode(byte[] data) {
		// ISO-8859-1 maps every byte to a character, so no byte is lost before decoding.
		return decode(new String(data, StandardCharsets.ISO_8859_1));
	}

	public static byte[] decode(String data) {
		// All white space is stripped because the basic JDK decoder rejects it. Any other invalid
		// character throws IllegalArgumentException.
		return java.util.Base64.getDecoder().decode(data.replaceAll("\\s", ""));
	}
}
