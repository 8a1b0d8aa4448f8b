/*
 * Ignores the given VE and returns a new stateless MidTaskProxy on each call.
 */
package com.vellelia.yes.mid.web.proxy;

import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.proxy.ITaskProxy;
import com.vellelia.yigo.view.proxy.ITaskProxyFactory;

public class MidTaskProxyFactory implements ITaskProxyFactory{

	@Override
	public ITaskProxy newProxy(VE ve) {
		return new MidTaskProxy();
	}

}
