/*
 * Creates a new MidDictTreeServiceProxy bound to the given context on each call.
 */
package com.vellelia.yes.mid.dict;

import com.vellelia.yigo.mid.base.DefaultContext;

public class MidDictTreeServiceProxyFactory implements IDictTreeServiceProxyFactory {

	@Override
	public IDictTreeServiceProxy newProxy(DefaultContext _ctx) {
		return new MidDictTreeServiceProxy(_ctx);
	}
}
