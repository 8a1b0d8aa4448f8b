package com.vellelia.yes.view.proxy.encrypt;

import com.vellelia.yigo.view.proxy.encrypt.IEncryptFactory;

/**
 * Holds the encrypt factory of the client in use: the client sets it at start; until then
 * getInstance() gives null.
 */
public class EncryptFactory {

	private static IEncryptFactory INSTANCE = null;

	/**
	 * Each call replaces the held instance, and passing null clears it.
	 */
	public static void setInstance(IEncryptFactory instance) {
		INSTANCE = instance;
	}

	public static IEncryptFactory getInstance() {
		return INSTANCE;
	}
}
