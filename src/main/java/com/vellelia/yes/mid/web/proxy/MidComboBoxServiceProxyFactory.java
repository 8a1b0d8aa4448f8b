/*
 * Creates a new MidComboBoxServiceProxy bound to the given VE on every call, so each proxy queries
 * with that caller's environment.
 */
package com.vellelia.yes.mid.web.proxy;

import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.proxy.IComboBoxServiceProxy;
import com.vellelia.yigo.view.proxy.IComboBoxServiceProxyFactory;

public class MidComboBoxServiceProxyFactory implements IComboBoxServiceProxyFactory {

	@Override
	public IComboBoxServiceProxy newProxy(VE ve) {
		return new MidComboBoxServiceProxy(ve);
	}

}
