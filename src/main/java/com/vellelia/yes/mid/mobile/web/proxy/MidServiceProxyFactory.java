/*
 * Factory that returns a new MidServiceProxy bound to the given VE on each call.
 */
package com.vellelia.yes.mid.mobile.web.proxy;

import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.proxy.IServiceProxy;
import com.vellelia.yigo.view.proxy.IServiceProxyFactory;

public class MidServiceProxyFactory implements IServiceProxyFactory {

	@Override
	public IServiceProxy newProxy(VE ve) {

		return new MidServiceProxy(ve);
	}

}
