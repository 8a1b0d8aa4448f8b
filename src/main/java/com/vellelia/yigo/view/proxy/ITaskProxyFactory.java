package com.vellelia.yigo.view.proxy;

import com.vellelia.yigo.tools.ve.VE;

/**
 * Makes the TaskProxy objects of the client in use (set once by the client, see TaskProxyFactory).
 */
public interface ITaskProxyFactory {
	/**
	 * Reached through TaskProxyFactory.getInstance(), which gives null until the client sets it.
	 */
	public ITaskProxy newProxy(VE ve);
}
