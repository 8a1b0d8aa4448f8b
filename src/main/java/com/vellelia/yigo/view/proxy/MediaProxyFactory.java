package com.vellelia.yigo.view.proxy;

/**
 * Holds the factory of the client in use: the client (desktop or web) sets it at start, before
 * anything asks for it; until then getInstance() gives null.
 */
public class MediaProxyFactory {

	/**
	 * The last setInstance wins, and setting null restores the state before start.
	 */
	private static IMediaProxyFactory INSTANCE = null;

	public static void setInstance(IMediaProxyFactory instance) {
		INSTANCE = instance;
	}

	public static IMediaProxyFactory getInstance() {
		return INSTANCE;
	}
}
