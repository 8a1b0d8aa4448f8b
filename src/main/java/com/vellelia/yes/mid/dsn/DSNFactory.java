/*
 * Holds one process-wide IDSNFactory; getInstance returns null until setInstance has been called.
 */
package com.vellelia.yes.mid.dsn;

public class DSNFactory {
	private static IDSNFactory INSTANCE = null;

	private DSNFactory() {
	}

	public static IDSNFactory getInstance() {
		return INSTANCE;
	}

	public static void setInstance(IDSNFactory factory) {
		INSTANCE = factory;
	}
}
