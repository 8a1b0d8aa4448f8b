/*
 * Builds rights-setting proxies: each newProxy call returns a new RemoteSetRightsProxy for the
 * given VE, so callers never share one instance.
 */
package com.vellelia.yes.fxapp.proxy;

import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.proxy.ISetRightsProxy;
import com.vellelia.yigo.view.proxy.ISetRightsProxyFactory;

public class RemoteSetRightsProxyFactory implements ISetRightsProxyFactory {

	@Override
	public ISetRightsProxy newProxy(VE ve) {
		return new RemoteSetRightsProxy(ve);
	}

}
