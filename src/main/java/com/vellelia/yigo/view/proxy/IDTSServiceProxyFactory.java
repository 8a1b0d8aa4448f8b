package com.vellelia.yigo.view.proxy;

import com.vellelia.yigo.tools.ve.VE;

/**
 * Makes the DTSServiceProxy objects of the client in use (set once by the client, see DTSServiceProxyFactory).
 */
public interface IDTSServiceProxyFactory {
	/**
	 * Reached through DTSServiceProxyFactory.getInstance(), which gives null until the client sets
	 * it.
	 */
	public IDTSServiceProxy newProxy(VE ve);
}
