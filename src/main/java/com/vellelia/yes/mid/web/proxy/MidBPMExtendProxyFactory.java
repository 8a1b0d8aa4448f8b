/*
 * Implements the BPM extend service proxy factory, building each proxy from the supplied VE.
 */
package com.vellelia.yes.mid.web.proxy;

import com.vellelia.yes.bpm.extend.serviceproxy.IBPMExtendServiceProxy;
import com.vellelia.yes.bpm.extend.serviceproxy.IBPMExtendServiceProxyFactory;
import com.vellelia.yigo.tools.ve.VE;

public class MidBPMExtendProxyFactory implements IBPMExtendServiceProxyFactory {

	@Override
	public IBPMExtendServiceProxy newServiceProxy(VE ve) {
		// Each call returns a new proxy; the factory keeps no state.
		return new MidBPMExtendProxy(ve);
	}
}
