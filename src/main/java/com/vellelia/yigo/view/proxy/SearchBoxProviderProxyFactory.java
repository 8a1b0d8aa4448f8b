package com.vellelia.yigo.view.proxy;

/**
 * Holds the factory of the client in use: the client (desktop or web) sets it at start, before
 * anything asks for it; until then getInstance() gives null.
 */
public class SearchBoxProviderProxyFactory {

	/**
	 * The last setInstance wins, and setting null again brings back the state before start.
	 */
	private static ISearchBoxProviderProxyFactory INSTANCE = null;

	public static void setInstance(ISearchBoxProviderProxyFactory instance) {
		INSTANCE = instance;
	}

	public static ISearchBoxProviderProxyFactory getInstance() {
		return INSTANCE;
	}
}
