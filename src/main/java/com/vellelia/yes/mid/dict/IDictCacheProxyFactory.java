/*
 * Plug-in factory that creates an IDictCacheProxy for a given context; it is installed through
 * DictCacheProxyFactory.
 */
package com.vellelia.yes.mid.dict;

import com.vellelia.yes.tools.dic.proxy.IDictCacheProxy;
import com.vellelia.yigo.mid.base.DefaultContext;

public interface IDictCacheProxyFactory {
	public IDictCacheProxy newProxy(DefaultContext context);
}
