/*
 * Supplies the BPM layer with remote proxies, creating a new RemoteBPMServiceProxy bound to the
 * given VE on every call.
 */
package com.vellelia.yes.fxapp.proxy;

import com.vellelia.yes.bpm.serviceproxy.IBPMServiceProxy;
import com.vellelia.yes.bpm.serviceproxy.IBPMServiceProxyFactory;
import com.vellelia.yigo.tools.ve.VE;

public class RemoteBPMServiceProxyFactory implements IBPMServiceProxyFactory {

	@Override
	public IBPMServiceProxy newServiceProxy(VE ve) {
		return new RemoteBPMServiceProxy(ve);
	}
}
