package com.vellelia.yigo.view.proxy;

import com.vellelia.yigo.tools.ve.VE;

/**
 * Makes the SetRightsProxy objects of the client in use (set once by the client, see SetRightsProxyFactory).
 */
public interface ISetRightsProxyFactory {
	/**
	 * Reached through SetRightsProxyFactory.getInstance(), which gives null until the client sets
	 * it.
	 */
	public ISetRightsProxy newProxy(VE ve);
}
