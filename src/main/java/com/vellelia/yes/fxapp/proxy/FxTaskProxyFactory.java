/*
 * Returns a new FxTaskProxy on each call; the VE argument is not used.
 */
package com.vellelia.yes.fxapp.proxy;

import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.proxy.ITaskProxy;
import com.vellelia.yigo.view.proxy.ITaskProxyFactory;

public class FxTaskProxyFactory implements ITaskProxyFactory {

	@Override
	public ITaskProxy newProxy(VE ve) {
		return new FxTaskProxy();
	}

}
