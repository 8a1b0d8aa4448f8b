/*
 * Creates a new MidUIDictServiceProxy for each call, bound to the VE passed in, with no caching.
 */
package com.vellelia.yes.mid.web.proxy;

import com.vellelia.yes.tools.dic.proxy.IDictServiceProxy;
import com.vellelia.yes.tools.dic.proxy.IDictServiceProxyFactory;
import com.vellelia.yigo.tools.ve.VE;

/**
 * 基础数据服务代理对象工厂
 */
public class MidUIDictServiceProxyFactory implements IDictServiceProxyFactory{

	@Override
	public IDictServiceProxy newProxy(VE ve) {
		return new MidUIDictServiceProxy(ve);
	}

}
