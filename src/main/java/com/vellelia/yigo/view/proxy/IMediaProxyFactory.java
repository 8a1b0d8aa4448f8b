package com.vellelia.yigo.view.proxy;

import com.vellelia.yigo.tools.ve.VE;

/**
 * Makes the MediaProxy objects of the client in use (set once by the client, see MediaProxyFactory).
 */
public interface IMediaProxyFactory {
	/**
	 * Reached through MediaProxyFactory.getInstance(), which gives null until the client sets it.
	 */
	public IMediaProxy newProxy(VE ve);
}
