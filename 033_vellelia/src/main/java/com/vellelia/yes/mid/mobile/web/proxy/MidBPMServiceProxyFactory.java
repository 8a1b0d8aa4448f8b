package com.vellelia.yes.mid.mobile.web.proxy;

import com.vellelia.yes.bpm.serviceproxy.IBPMServiceProxy;
import com.vellelia.yes.bpm.serviceproxy.IBPMServiceProxyFactory;
import com.vellelia.yigo.tools.ve.VE;

/**
 * Factory that hands each caller a new MidBPMServiceProxy bound to the given VE.
 */
public class MidBPMServiceProxyFactory implements IBPMServiceProxyFactory {

	public IBPMServiceProxy newServiceProxy(VE ve) {
		return new MidBPMServiceProxy(ve);
	}
}
