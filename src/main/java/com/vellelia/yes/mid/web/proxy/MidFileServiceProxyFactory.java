/*
 * Returns a new MidFileServiceProxy bound to the given VE on each call, without caching.
 */
package com.vellelia.yes.mid.web.proxy;

import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.proxy.IFileServiceProxy;
import com.vellelia.yigo.view.proxy.IFileServiceProxyFactory;

public class MidFileServiceProxyFactory implements IFileServiceProxyFactory {

	public IFileServiceProxy newProxy(VE ve) {
		return new MidFileServiceProxy(ve);
	}
}
