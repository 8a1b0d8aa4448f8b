package com.vellelia.yigo.view.proxy;

/**
 * Holds the factory of the client in use: the client (desktop or web) sets it at start, before
 * anything asks for it; until then getInstance() gives null.
 */
public class SetRightsProxyFactory {

	/**
	 * Each call replaces the factory for every caller; setting null brings back the unset state.
	 */
	private static ISetRightsProxyFactory INSTANCE = null;

	public static void setInstance(ISetRightsProxyFactory instance) {
		INSTANCE = instance;
	}

	public static ISetRightsProxyFactory getInstance() {
		return INSTANCE;
	}
}
