/*
 * Hands out a new RemoteDEEServiceProxy tied to the given VE each time one is requested, with no
 * caching.
 */
package com.vellelia.yes.fxapp.proxy;

import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.proxy.IDEEServiceProxy;
import com.vellelia.yigo.view.proxy.IDEEServiceProxyFactory;

public class RemoteDEEServiceProxyFactory implements IDEEServiceProxyFactory {

	@Override
	public IDEEServiceProxy newServiceProxy(VE ve) {
		return new RemoteDEEServiceProxy(ve);
	}

}
