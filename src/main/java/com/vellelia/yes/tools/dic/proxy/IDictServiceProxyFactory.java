/*
 * Builds an IDictServiceProxy for the VE passed to newProxy.
 */
package com.vellelia.yes.tools.dic.proxy;

import com.vellelia.yigo.tools.ve.VE;

public interface IDictServiceProxyFactory {
	public IDictServiceProxy newProxy(VE ve);
}
