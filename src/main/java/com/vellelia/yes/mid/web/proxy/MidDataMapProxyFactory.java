/*
 * Returns a new MidDataMapProxy bound to the given VE on each call; nothing is cached or shared.
 */
package com.vellelia.yes.mid.web.proxy;

import com.vellelia.yes.datamap.serviceproxy.IDataMapServiceProxy;
import com.vellelia.yes.datamap.serviceproxy.IDataMapServiceProxyFactory;
import com.vellelia.yigo.tools.ve.VE;

public class MidDataMapProxyFactory implements IDataMapServiceProxyFactory {

	public IDataMapServiceProxy newServiceProxy(VE ve) {
		return new MidDataMapProxy(ve);
	}
}
