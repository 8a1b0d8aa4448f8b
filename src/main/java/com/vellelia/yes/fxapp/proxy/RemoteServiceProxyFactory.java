/*
 * Supplies service proxies, creating a new RemoteServiceProxy for the given ve on every newProxy
 * call.
 */
package com.vellelia.yes.fxapp.proxy;

import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.proxy.IServiceProxy;
import com.vellelia.yigo.view.proxy.IServiceProxyFactory;

public class RemoteServiceProxyFactory implements IServiceProxyFactory {

	@Override
	public IServiceProxy newProxy(VE ve) {
		return new RemoteServiceProxy(ve);
	}

}
