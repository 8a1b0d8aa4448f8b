/*
 * Gives the data-process layer a new RemoteDataProcessProxy bound to the given VE on each call.
 */
package com.vellelia.yes.fxapp.proxy;

import com.vellelia.yes.view.biz.IDataProcessProxy;
import com.vellelia.yes.view.biz.IDataProcessProxyFactory;
import com.vellelia.yigo.tools.ve.VE;

public class RemoteDataProcessProxyFactory implements IDataProcessProxyFactory {

	@Override
	public IDataProcessProxy newProxy(VE ve) {
		return new RemoteDataProcessProxy(ve);
	}

}
