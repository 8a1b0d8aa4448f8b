package com.vellelia.yigo.view.proxy;

import com.vellelia.yigo.tools.ve.VE;

/**
 * Makes the ComboBoxServiceProxy objects of the client in use (set once by the client, see ComboBoxServiceProxyFactory).
 */
public interface IComboBoxServiceProxyFactory {
	/**
	 * Reached through ComboBoxServiceProxyFactory.getInstance(), which gives null until the client
	 * sets it.
	 */
	public IComboBoxServiceProxy newProxy(VE ve);
}
