/*
 * Gives the data-map service layer a new RemoteDataMapProxy for the given VE each time one is
 * requested.
 */
package com.vellelia.yes.fxapp.proxy;

import com.vellelia.yes.datamap.serviceproxy.IDataMapServiceProxy;
import com.vellelia.yes.datamap.serviceproxy.IDataMapServiceProxyFactory;
import com.vellelia.yigo.tools.ve.VE;

public class RemoteDataMapProxyFactory implements IDataMapServiceProxyFactory {

	@Override
	public IDataMapServiceProxy newServiceProxy(VE ve) {
		return new RemoteDataMapProxy(ve);
	}

}
