/*
 * Dictionary proxy factory that builds, for each VE, the MidUIDictServiceProxy from
 * com.vellelia.yes.mid.web.proxy rather than the subclass in this package.
 */
package com.vellelia.yes.mid.mobile.web.proxy;

import com.vellelia.yes.tools.dic.proxy.IDictServiceProxy;
import com.vellelia.yes.tools.dic.proxy.IDictServiceProxyFactory;
import com.vellelia.yigo.tools.ve.VE;

public class MidUIDictServiceProxyFactory implements IDictServiceProxyFactory{

	@Override
	public IDictServiceProxy newProxy(VE ve) {
		return new com.vellelia.yes.mid.web.proxy.MidUIDictServiceProxy(ve);
	}

}
