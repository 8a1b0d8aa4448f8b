/*
 * Creates a new MidMigrationServiceProxy for each call, built on the VE passed in, so proxies
 * share no state.
 */
package com.vellelia.yes.mid.web.proxy;

import com.vellelia.yes.tools.migration.proxy.IMigrationServiceProxy;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.proxy.IMigrationServiceProxyFactory;

public class MidMigrationServiceProxyFatctory implements IMigrationServiceProxyFactory{

	@Override
	public IMigrationServiceProxy newProxy(VE ve) {
		return new MidMigrationServiceProxy(ve);
	}
}
