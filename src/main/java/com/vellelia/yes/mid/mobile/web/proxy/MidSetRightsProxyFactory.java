/*
 * Factory returning a new MidSetRightsProxy bound to the given VE on each call.
 */
package com.vellelia.yes.mid.mobile.web.proxy;

import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.proxy.ISetRightsProxy;
import com.vellelia.yigo.view.proxy.ISetRightsProxyFactory;

public class MidSetRightsProxyFactory implements ISetRightsProxyFactory {

	public ISetRightsProxy newProxy(VE ve) {
		return new MidSetRightsProxy(ve);

	}

}
