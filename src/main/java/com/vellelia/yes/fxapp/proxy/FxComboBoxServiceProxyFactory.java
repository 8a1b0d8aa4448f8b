/*
 * Creates a new FxComboBoxServiceProxy bound to the given VE on each call, so every proxy sends
 * requests with that VE's environment.
 */
package com.vellelia.yes.fxapp.proxy;

import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.proxy.IComboBoxServiceProxy;
import com.vellelia.yigo.view.proxy.IComboBoxServiceProxyFactory;

public class FxComboBoxServiceProxyFactory implements IComboBoxServiceProxyFactory {

	@Override
	public IComboBoxServiceProxy newProxy(VE ve) {
		return new FxComboBoxServiceProxy(ve);
	}
}
