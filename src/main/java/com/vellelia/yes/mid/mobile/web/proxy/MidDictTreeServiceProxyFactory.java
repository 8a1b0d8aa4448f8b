/*
 * Creates a new MidDictTreeServiceProxy for each VE passed in; the factory itself holds no state
 * between calls.
 */
package com.vellelia.yes.mid.mobile.web.proxy;

import com.vellelia.yes.tools.dic.proxy.IDictTreeServiceProxy;
import com.vellelia.yes.tools.dic.proxy.IDictTreeServiceProxyFactory;
import com.vellelia.yigo.tools.ve.VE;

public class MidDictTreeServiceProxyFactory implements IDictTreeServiceProxyFactory {

	@Override
	public IDictTreeServiceProxy newProxy(VE ve) {
		return new MidDictTreeServiceProxy(ve);
	}

}
