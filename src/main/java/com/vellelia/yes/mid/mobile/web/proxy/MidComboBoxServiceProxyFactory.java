/*
 * Creates a new MidComboBoxServiceProxy for each VE it is given, holding no state of its own
 * between calls.
 */
package com.vellelia.yes.mid.mobile.web.proxy;

import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.proxy.IComboBoxServiceProxy;
import com.vellelia.yigo.view.proxy.IComboBoxServiceProxyFactory;

public class MidComboBoxServiceProxyFactory implements IComboBoxServiceProxyFactory {

	public IComboBoxServiceProxy newProxy(VE ve) {
		return new MidComboBoxServiceProxy(ve);
	}
}
