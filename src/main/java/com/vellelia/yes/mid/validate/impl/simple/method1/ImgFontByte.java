/*
 * Supplies a font of a requested height by loading a font from a hex string of font bytes, falling
 * back to a plain Arial font whenever that load fails.
 */
package com.vellelia.yes.mid.validate.impl.simple.method1;

import java.awt.Font;
import java.io.ByteArrayInputStream;

public class ImgFontByte {
	public Font getFont(int fontHeight) {
		try {
			// Style 0 is plain. A null array from hex2byte makes the stream constructor throw, and
			// that failure, like any other here, lands in the Arial fallback.
			Font baseFont = Font.createFont(0, new ByteArrayInputStream(hex2byte(getFontByteStr())));
			return baseFont.deriveFont(0, fontHeight);
		} catch (Exception e) {
			return new Font("Arial", 0, fontHeight);
		}
	}

	private byte[] hex2byte(String hex) {
		if (hex == null)
			return null;
		hex = hex.trim();
		int size = hex.length();
		// Empty or odd-length input cannot form whole byte pairs, so it yields null; "abc" has
		// size 3 and is rejected.
		if ((size == 0) || (size % 2 == 1))
			return null;
		byte[] ret = new byte[size / 2];
		try {
			// Each two-character pair becomes one byte, so "7f" decodes to 127 and "ff" to -1. A
			// non-hex pair throws, and the whole result becomes null.
			for (int i = 0; i < hex.length(); i += 2)
				ret[(i / 2)] = Integer.decode("0x" + hex.substring(i, i + 2)).byteValue();
		} catch (Exception e) {
			return null;
		}
		return ret;
	}

	private String getFontByteStr() {
		return "";
	}
}
