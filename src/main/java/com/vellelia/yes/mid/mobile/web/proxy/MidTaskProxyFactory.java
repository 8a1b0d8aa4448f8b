/*
 * Task proxy factory that ignores the VE and returns a new MidTaskProxy on every call.
 */
package com.vellelia.yes.mid.mobile.web.proxy;

import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.proxy.ITaskProxy;
import com.vellelia.yigo.view.proxy.ITaskProxyFactory;

public class MidTaskProxyFactory implements ITaskProxyFactory {

	@Override
	public ITaskProxy newProxy(VE ve) {
		return new MidTaskProxy();
	}
}
