/*
 * Builds a new FxMigrationServiceProxy bound to the given VE on each call, so callers never share
 * a proxy.
 */
package com.vellelia.yes.fxapp.proxy;

import com.vellelia.yes.tools.migration.proxy.IMigrationServiceProxy;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.proxy.IMigrationServiceProxyFactory;

public class FxMigrationServiceProxyFactory implements
		IMigrationServiceProxyFactory {

	@Override
	public IMigrationServiceProxy newProxy(VE ve) {
		return new FxMigrationServiceProxy(ve);
	}

}
