/*
 * Gives the DTS service layer a new RemoteDTSServiceProxy bound to the given VE on each call.
 */
package com.vellelia.yes.fxapp.proxy;

import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.proxy.IDTSServiceProxy;
import com.vellelia.yigo.view.proxy.IDTSServiceProxyFactory;

public class RemoteDTSServiceProxyFactory implements IDTSServiceProxyFactory {

	@Override
	public IDTSServiceProxy newProxy(VE ve) {
		return new RemoteDTSServiceProxy(ve);
	}
}
