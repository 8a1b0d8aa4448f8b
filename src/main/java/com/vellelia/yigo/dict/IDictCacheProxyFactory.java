/*
 * Builds an IDictCacheProxy for a given VE; an implementation can be stored through
 * DictCacheProxyFactory.setInstance.
 */
package com.vellelia.yigo.dict;

import com.vellelia.yes.tools.dic.proxy.IDictCacheProxy;
import com.vellelia.yigo.tools.ve.VE;

public interface IDictCacheProxyFactory {
	IDictCacheProxy newProxy(VE ve);
}
