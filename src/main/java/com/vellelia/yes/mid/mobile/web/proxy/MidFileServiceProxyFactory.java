/*
 * Factory that returns a new MidFileServiceProxy bound to the given VE on each call, so proxies
 * share nothing.
 */
package com.vellelia.yes.mid.mobile.web.proxy;

import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.proxy.IFileServiceProxy;
import com.vellelia.yigo.view.proxy.IFileServiceProxyFactory;

public class MidFileServiceProxyFactory implements IFileServiceProxyFactory {

	@Override
	public IFileServiceProxy newProxy(VE ve) {

		return new MidFileServiceProxy(ve);
	}

}
