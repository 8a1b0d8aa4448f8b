package com.vellelia.yigo.view.proxy;

/**
 * Holds the factory of the client in use: the client (desktop or web) sets it at start, before
 * anything asks for it; until then getInstance() gives null.
 */
public class FileServiceProxyFactory {

	/**
	 * The last setInstance wins, and setting null brings back the state before start.
	 */
	private static IFileServiceProxyFactory INSTANCE = null;

	public static void setInstance(IFileServiceProxyFactory instance) {
		INSTANCE = instance;
	}

	public static IFileServiceProxyFactory getInstance() {
		return INSTANCE;
	}
}
