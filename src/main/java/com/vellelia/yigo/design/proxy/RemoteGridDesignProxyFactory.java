/*
 * Returns a new RemoteGridDesignProxy wrapping the given VE on each call.
 */
package com.vellelia.yigo.design.proxy;

import com.vellelia.yigo.tools.ve.VE;

public class RemoteGridDesignProxyFactory implements IGridDesignProxyFactory {

	@Override
	public IGridDesignProxy newProxy(VE ve) {
		return new RemoteGridDesignProxy(ve);
	}

}
