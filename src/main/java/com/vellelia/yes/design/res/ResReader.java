/*
 * Opens a resource named relative to this class's package, or returns null if it is absent.
 */
package com.vellelia.yes.design.res;

import java.io.InputStream;

public class ResReader {
	public static final InputStream getInputStream(String res) {
		InputStream in = ResReader.class.getResourceAsStream(res);
		return in;
	}
}
