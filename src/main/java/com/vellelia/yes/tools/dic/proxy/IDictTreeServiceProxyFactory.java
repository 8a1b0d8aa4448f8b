/*
 * Builds an IDictTreeServiceProxy for the VE passed to newProxy.
 */
package com.vellelia.yes.tools.dic.proxy;

import com.vellelia.yigo.tools.ve.VE;

public interface IDictTreeServiceProxyFactory {
	public IDictTreeServiceProxy newProxy(VE ve);
}
