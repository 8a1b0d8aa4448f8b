/*
 * Builds a new RemoteBPMExtendProxy bound to the given VE each time a service proxy is requested.
 */
package com.vellelia.yes.fxapp.proxy;

import com.vellelia.yes.bpm.extend.serviceproxy.IBPMExtendServiceProxy;
import com.vellelia.yes.bpm.extend.serviceproxy.IBPMExtendServiceProxyFactory;
import com.vellelia.yigo.tools.ve.VE;

public class RemoteBPMExtendProxyFactory implements
		IBPMExtendServiceProxyFactory {

	@Override
	public IBPMExtendServiceProxy newServiceProxy(VE ve) {
		return new RemoteBPMExtendProxy(ve);
	}

}
