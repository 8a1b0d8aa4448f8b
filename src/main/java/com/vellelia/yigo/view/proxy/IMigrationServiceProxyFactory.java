package com.vellelia.yigo.view.proxy;

import com.vellelia.yes.tools.migration.proxy.IMigrationServiceProxy;

import com.vellelia.yigo.tools.ve.VE;

/**
 * Makes the MigrationServiceProxy objects of the client in use (set once by the client, see MigrationServiceProxyFactory).
 */
public interface IMigrationServiceProxyFactory {
	/**
	 * Reached through MigrationServiceProxyFactory.getInstance(), which gives null until the
	 * client sets it.
	 */
	public IMigrationServiceProxy newProxy(VE ve);
}
