/*
 * Creates a data-map service proxy bound to the given VE.
 */
package com.vellelia.yes.datamap.serviceproxy;

import com.vellelia.yigo.tools.ve.VE;

public interface IDataMapServiceProxyFactory {
	IDataMapServiceProxy newServiceProxy(VE ve);
}
