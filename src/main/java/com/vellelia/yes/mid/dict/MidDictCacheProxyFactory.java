/*
 * Creates a new MidDictCacheProxy, with its own ItemCacheManager, for each context passed in.
 */
package com.vellelia.yes.mid.dict;

import com.vellelia.yes.tools.dic.proxy.IDictCacheProxy;
import com.vellelia.yigo.mid.base.DefaultContext;

/* 服务端字典缓冲代理工厂类*/
public class MidDictCacheProxyFactory implements IDictCacheProxyFactory {

	public IDictCacheProxy newProxy(DefaultContext context) {
		return new MidDictCacheProxy(context);
	}

}
