package com.vellelia.yigo.view.proxy;

import com.vellelia.yigo.tools.ve.VE;

/**
 * Makes the ServiceProxy objects of the client in use (set once by the client, see ServiceProxyFactory).
 */
public interface IServiceProxyFactory {
	/**
	 * Reached through ServiceProxyFactory.getInstance(), which gives null until the client sets
	 * it.
	 */
	public IServiceProxy newProxy(VE ve);
}
