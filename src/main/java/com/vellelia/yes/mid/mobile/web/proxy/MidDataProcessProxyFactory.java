/*
 * Creates a new MidDataProcessProxy bound to the given VE on each call, with no state kept.
 */
package com.vellelia.yes.mid.mobile.web.proxy;

import com.vellelia.yes.view.biz.IDataProcessProxy;
import com.vellelia.yes.view.biz.IDataProcessProxyFactory;
import com.vellelia.yigo.tools.ve.VE;

public class MidDataProcessProxyFactory implements IDataProcessProxyFactory {
		
	public IDataProcessProxy newProxy(VE ve) {
		return new MidDataProcessProxy(ve);
	}

}
