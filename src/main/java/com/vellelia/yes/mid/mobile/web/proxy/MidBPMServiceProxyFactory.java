package com.vellelia.yes.mid.mobile.web.proxy;

import com.vellelia.yes.bpm.serviceproxy.IBPMServiceProxy;
import com.vellelia.yes.bpm.serviceproxy.IBPMServiceProxyFactory;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.IForm;

/**
 * Factory that hands each caller a new BPM service proxy (the web tree's, which the mobile tree shares) bound to the given VE.
 */
public class MidBPMServiceProxyFactory implements IBPMServiceProxyFactory {

	@Override
	public IBPMServiceProxy newServiceProxy(IForm form) {
		return newServiceProxy(form.getVE());
	}

	public IBPMServiceProxy newServiceProxy(VE ve) {
		return new com.vellelia.yes.mid.web.proxy.MidBPMServiceProxy(ve);
	}
}
