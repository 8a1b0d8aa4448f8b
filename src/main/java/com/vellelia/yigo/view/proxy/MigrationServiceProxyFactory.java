package com.vellelia.yigo.view.proxy;

/**
 * Holds the factory of the client in use: the client (desktop or web) sets it at start, before
 * anything asks for it; until then getInstance() gives null.
 */
public class MigrationServiceProxyFactory {

	/**
	 * The last setInstance wins, and setting null again brings back the state before start.
	 */
	private static IMigrationServiceProxyFactory INSTANCE = null;

	public static void setInstance(IMigrationServiceProxyFactory instance) {
		INSTANCE = instance;
	}

	public static IMigrationServiceProxyFactory getInstance() {
		return INSTANCE;
	}
}
