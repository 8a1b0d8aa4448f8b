/*
 * Creates a new MidSetRightsProxy for each call, so each proxy holds only the VE it was given.
 */
package com.vellelia.yes.mid.web.proxy;

import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.proxy.ISetRightsProxy;
import com.vellelia.yigo.view.proxy.ISetRightsProxyFactory;

/**
 * 权限设置服务代理对象工厂
 */
public class MidSetRightsProxyFactory implements ISetRightsProxyFactory {

	@Override
	public ISetRightsProxy newProxy(VE ve) {
		return new MidSetRightsProxy(ve);
	}
}
