package com.vellelia.yes.dev.proxy;

import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.proxy.IServiceProxy;
import com.vellelia.yigo.view.proxy.IServiceProxyFactory;

/**
 * The service proxies of the designer's run mode: each call builds a MidServiceProxy that runs
 * the service commands in this process, bound to the supplied VE.
 */
public class MidServiceProxyFactory implements IServiceProxyFactory {

	@Override
	public IServiceProxy newProxy(VE ve) {
		return new MidServiceProxy(ve);
	}

}
