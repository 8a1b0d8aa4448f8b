/*
 * Returns a new MidDataProcessProxy for the given VE on each call, without caching.
 */
package com.vellelia.yes.mid.web.proxy;

import com.vellelia.yes.view.biz.IDataProcessProxy;
import com.vellelia.yes.view.biz.IDataProcessProxyFactory;
import com.vellelia.yigo.tools.ve.VE;

/**
 * 计费处理实现类工厂
 *
 */

public class MidDataProcessProxyFactory implements IDataProcessProxyFactory {

	public IDataProcessProxy newProxy(VE ve) {
		return new MidDataProcessProxy(ve);
	}
}
