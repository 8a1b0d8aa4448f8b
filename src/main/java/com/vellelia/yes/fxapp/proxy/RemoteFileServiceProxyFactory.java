/*
 * Supplies file-service proxies, creating a new RemoteFileServiceProxy bound to the given ve on
 * every newProxy call.
 */
package com.vellelia.yes.fxapp.proxy;

import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.proxy.IFileServiceProxy;
import com.vellelia.yigo.view.proxy.IFileServiceProxyFactory;

public class RemoteFileServiceProxyFactory implements IFileServiceProxyFactory {

	@Override
	public IFileServiceProxy newProxy(VE ve) {
		return new RemoteFileServiceProxy(ve);
	}

}
