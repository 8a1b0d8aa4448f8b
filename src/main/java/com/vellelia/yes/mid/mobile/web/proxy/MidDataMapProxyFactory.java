/*
 * Creates a new MidDataMapProxy for each VE it is given; the factory keeps no state between calls.
 */
package com.vellelia.yes.mid.mobile.web.proxy;

import com.vellelia.yes.datamap.serviceproxy.IDataMapServiceProxy;
import com.vellelia.yes.datamap.serviceproxy.IDataMapServiceProxyFactory;
import com.vellelia.yigo.tools.ve.VE;

public class MidDataMapProxyFactory implements IDataMapServiceProxyFactory {
	
	public IDataMapServiceProxy newServiceProxy(VE ve) {
		return new MidDataMapProxy(ve);
	}

}
