/*
 * Builds BPM service proxies: a form is reduced to its VE, and each VE becomes a new
 * MidBPMServiceProxy, with nothing cached between requests.
 */
package com.vellelia.yes.mid.web.proxy;

import com.vellelia.yes.bpm.serviceproxy.IBPMServiceProxy;
import com.vellelia.yes.bpm.serviceproxy.IBPMServiceProxyFactory;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.IForm;

public class MidBPMServiceProxyFactory implements IBPMServiceProxyFactory {

	@Override
	public IBPMServiceProxy newServiceProxy(IForm form) {
		return newServiceProxy(form.getVE());
	}

	public IBPMServiceProxy newServiceProxy(VE ve) {
		return new MidBPMServiceProxy(ve);
	}

}
