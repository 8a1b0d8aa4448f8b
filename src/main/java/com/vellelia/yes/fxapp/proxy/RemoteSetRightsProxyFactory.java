/*
 * Supplies rights proxies, creating a new RemoteSetRightsProxy, each holding its own Request, for
 * every newProxy call.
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
