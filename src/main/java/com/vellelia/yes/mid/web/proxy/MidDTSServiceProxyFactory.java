/*
 * Returns a new MidDTSServiceProxy bound to the given VE each time a proxy is requested.
 */
package com.vellelia.yes.mid.web.proxy;

import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.proxy.IDTSServiceProxy;
import com.vellelia.yigo.view.proxy.IDTSServiceProxyFactory;

public class MidDTSServiceProxyFactory implements IDTSServiceProxyFactory {
	
	@Override
	public IDTSServiceProxy newProxy(VE ve) {
		return new MidDTSServiceProxy(ve);
	}

}
