/*
 * Creates an IGridDesignProxy bound to the given VE, so callers can swap proxy implementations.
 */
package com.vellelia.yigo.design.proxy;

import com.vellelia.yigo.tools.ve.VE;

public interface IGridDesignProxyFactory {

	public IGridDesignProxy newProxy(VE ve);

}
