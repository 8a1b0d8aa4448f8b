/*
 * Returns a new MidDEEServiceProxy wrapping the given VE each time a service proxy is requested.
 */
package com.vellelia.yes.mid.web.proxy;

import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.proxy.IDEEServiceProxy;
import com.vellelia.yigo.view.proxy.IDEEServiceProxyFactory;

public class MidDEEServiceProxyFactory implements IDEEServiceProxyFactory {

	@Override
	public IDEEServiceProxy newServiceProxy(VE ve) {
		return new MidDEEServiceProxy(ve);
	}

}
