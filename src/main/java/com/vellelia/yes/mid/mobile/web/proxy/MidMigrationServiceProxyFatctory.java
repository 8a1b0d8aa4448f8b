/*
 * Factory returning a new MidMigrationServiceProxy for each VE given, so no proxy state is shared
 * between callers.
 */
package com.vellelia.yes.mid.mobile.web.proxy;

import com.vellelia.yes.tools.migration.proxy.IMigrationServiceProxy;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.proxy.IMigrationServiceProxyFactory;

public class MidMigrationServiceProxyFatctory implements IMigrationServiceProxyFactory {

	@Override
	public IMigrationServiceProxy newProxy(VE ve) {
		return new MidMigrationServiceProxy(ve);
	}

}
