/*
 * Creates a new FxDictTreeServiceProxy for the given VE on each call, so tree requests and cache
 * lookups use that VE's dictionary cache.
 */
package com.vellelia.yes.fxapp.proxy;

import com.vellelia.yes.tools.dic.proxy.IDictTreeServiceProxy;
import com.vellelia.yes.tools.dic.proxy.IDictTreeServiceProxyFactory;
import com.vellelia.yigo.tools.ve.VE;

public class FxDictTreeServiceProxyFactory implements IDictTreeServiceProxyFactory {

	@Override
	public IDictTreeServiceProxy newProxy(VE ve) {
		return new FxDictTreeServiceProxy(ve);
	}

}
