package com.vellelia.yes.view.biz;

import com.vellelia.yigo.tools.ve.VE;

/**
 * Makes the data processing proxy of a VE.
 */
public interface IDataProcessProxyFactory {
	/**
	 * ChargingFunction asks for a proxy on every Charging call.
	 */
	public IDataProcessProxy newProxy(VE ve);
}
