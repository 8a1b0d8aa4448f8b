package com.vellelia.yigo.view.proxy;

/**
 * Holds the factory of the client in use: the client (desktop or web) sets it at start, before
 * anything asks for it; until then getInstance() gives null.
 */
public class DEEServiceProxyFactory {

	/**
	 * The last setInstance wins, and setting null brings back the state before start.
	 */
	private static IDEEServiceProxyFactory INSTANCE = null;

	public static void setInstance(IDEEServiceProxyFactory instance) {
		INSTANCE = instance;
	}

	public static IDEEServiceProxyFactory getInstance() {
		return INSTANCE;
	}
}
