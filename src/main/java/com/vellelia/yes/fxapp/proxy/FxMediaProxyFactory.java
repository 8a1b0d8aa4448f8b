/*
 * Returns a new FxMediaProxy on each call without using the VE. All instances share one static
 * player set.
 */
package com.vellelia.yes.fxapp.proxy;

import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.proxy.IMediaProxy;
import com.vellelia.yigo.view.proxy.IMediaProxyFactory;

public class FxMediaProxyFactory implements IMediaProxyFactory {

	@Override
	public IMediaProxy newProxy(VE ve) {
		return new FxMediaProxy();
	}

}
