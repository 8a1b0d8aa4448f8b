package com.vellelia.yigo.view.proxy;

/**
 * Holds the factory of the client in use: the client (desktop or web) sets it at start, before
 * anything asks for it; until then getInstance() gives null.
 */
public class TaskProxyFactory {

	private static ITaskProxyFactory INSTANCE = null;

	public static void setInstance(ITaskProxyFactory instance) {
		// A later call replaces the factory for all callers; null returns to the unset state.
		INSTANCE = instance;
	}

	public static ITaskProxyFactory getInstance() {
		return INSTANCE;
	}
}
