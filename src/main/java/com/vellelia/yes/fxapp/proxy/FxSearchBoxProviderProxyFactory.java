/*
 * Builds a new FxSearchBoxProviderProxy for the given VE on each call, and each proxy has its own
 * request object.
 */
package com.vellelia.yes.fxapp.proxy;

import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.proxy.ISearchBoxProviderProxy;
import com.vellelia.yigo.view.proxy.ISearchBoxProviderProxyFactory;

public class FxSearchBoxProviderProxyFactory implements ISearchBoxProviderProxyFactory {

	@Override
	public ISearchBoxProviderProxy newProxy(VE ve) {
		return new FxSearchBoxProviderProxy(ve);
	}

}
