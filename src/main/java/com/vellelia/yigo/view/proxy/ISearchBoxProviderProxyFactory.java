package com.vellelia.yigo.view.proxy;

import com.vellelia.yigo.tools.ve.VE;

/**
 * Makes the search box provider proxies of the client in use.
 */
public interface ISearchBoxProviderProxyFactory {
	/**
	 * Held by SearchBoxProviderProxyFactory, whose getInstance() gives null until the client sets
	 * it.
	 */
	public ISearchBoxProviderProxy newProxy(VE ve);
}
