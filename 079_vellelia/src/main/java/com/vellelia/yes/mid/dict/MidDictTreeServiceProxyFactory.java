/*
 * Creates a new MidDictTreeServiceProxy bound to the given VE on every call; no instance is cached
 * or shared.
 */
package com.vellelia.yes.mid.dict;

import com.vellelia.yes.tools.dic.proxy.IDictTreeServiceProxy;
import com.vellelia.yes.tools.dic.proxy.IDictTreeServiceProxyFactory;
import com.vellelia.yigo.tools.ve.VE;

public class MidDictTreeServiceProxyFactory implements IDictTreeServiceProxyFactory {

	public IDictTreeServiceProxy newProxy(VE ve) {
		return new MidDictTreeServiceProxy(ve);
	}

}
