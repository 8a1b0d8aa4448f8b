/*
 * Returns a new MidDictTreeServiceProxy for the given VE on each call.
 */
package com.vellelia.yes.mid.web.proxy;

import com.vellelia.yes.tools.dic.proxy.IDictTreeServiceProxy;
import com.vellelia.yes.tools.dic.proxy.IDictTreeServiceProxyFactory;
import com.vellelia.yigo.tools.ve.VE;

public class MidDictTreeServiceProxyFactory implements IDictTreeServiceProxyFactory {

	@Override
	public IDictTreeServiceProxy newProxy(VE ve) {
		return new MidDictTreeServiceProxy(ve);
	}

}
