/*
 * Creates a new MidServiceProxy from the mobile web proxy package on each call, passing the given
 * VE through.
 */
package com.vellelia.yes.mid.web.proxy;

import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.proxy.IServiceProxy;
import com.vellelia.yigo.view.proxy.IServiceProxyFactory;

/**
 * 服务代理工厂
 */
public class MidServiceProxyFactory implements IServiceProxyFactory{

	@Override
	public IServiceProxy newProxy(VE ve) {
		return new com.vellelia.yes.mid.mobile.web.proxy.MidServiceProxy(ve);
	}

}
