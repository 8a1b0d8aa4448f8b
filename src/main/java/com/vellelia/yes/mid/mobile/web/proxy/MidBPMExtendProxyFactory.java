package com.vellelia.yes.mid.mobile.web.proxy;

import com.vellelia.yes.bpm.extend.serviceproxy.IBPMExtendServiceProxy;
import com.vellelia.yes.bpm.extend.serviceproxy.IBPMExtendServiceProxyFactory;
import com.vellelia.yigo.tools.ve.VE;

/**
 * Hands out a new extended BPM proxy (the web tree's, which the mobile tree shares) bound to the
 * given VE on each call. No instance is cached or shared.
 */
public class MidBPMExtendProxyFactory implements IBPMExtendServiceProxyFactory {

	@Override
	public IBPMExtendServiceProxy newServiceProxy(VE ve) {
		return new com.vellelia.yes.mid.web.proxy.MidBPMExtendProxy(ve);
	}

}
