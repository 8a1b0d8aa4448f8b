package com.vellelia.yigo.view.proxy;

import com.vellelia.yigo.tools.ve.VE;

/**
 * Makes the FileServiceProxy objects of the client in use (set once by the client, see FileServiceProxyFactory).
 */
public interface IFileServiceProxyFactory {
	/**
	 * Reached through FileServiceProxyFactory.getInstance(), which gives null until the client
	 * sets it.
	 */
	public IFileServiceProxy newProxy(VE ve);
}
