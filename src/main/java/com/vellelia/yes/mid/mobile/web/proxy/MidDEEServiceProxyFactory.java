/*
 * Creates a new MidDEEServiceProxy bound to the given VE on every call, keeping no state itself.
 */
package com.vellelia.yes.mid.mobile.web.proxy;

import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.proxy.IDEEServiceProxy;
import com.vellelia.yigo.view.proxy.IDEEServiceProxyFactory;

public class MidDEEServiceProxyFactory implements IDEEServiceProxyFactory {

	public IDEEServiceProxy newServiceProxy(VE ve) {
		return new MidDEEServiceProxy(ve);
	}
}
