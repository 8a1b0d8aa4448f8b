package com.vellelia.yigo.view.proxy;

import com.vellelia.yigo.tools.ve.VE;

/**
 * Makes the DEEServiceProxy objects of the client in use (set once by the client, see DEEServiceProxyFactory).
 */
public interface IDEEServiceProxyFactory {
	/**
	 * Reached through DEEServiceProxyFactory.getInstance(), which gives null until the client sets
	 * it.
	 */
	public IDEEServiceProxy newServiceProxy(VE ve);
}
