/*
 * Creates a new FxDictServiceProxy for the given VE on each call, so dictionary requests and cache
 * updates use that VE.
 */
package com.vellelia.yes.fxapp.proxy;

import com.vellelia.yes.tools.dic.proxy.IDictServiceProxy;
import com.vellelia.yes.tools.dic.proxy.IDictServiceProxyFactory;
import com.vellelia.yigo.tools.ve.VE;

public class FxDictServiceProxyFactory implements IDictServiceProxyFactory {

	@Override
	public IDictServiceProxy newProxy(VE ve) {
		return new FxDictServiceProxy(ve);
	}
}
