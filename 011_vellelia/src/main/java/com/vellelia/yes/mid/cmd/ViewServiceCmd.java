/*
 * Base class for service commands that run with a ViewContext. Its checkSecurity has an empty
 * body, so a subclass that does not override it passes the check without any work.
 */
package com.vellelia.yes.mid.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.ViewContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

public abstract class ViewServiceCmd implements IServiceCmd<ViewContext>{

	@Override
	public void checkSecurity(IServiceProvider<ViewContext> vproviderce, ViewContext context, String cmd,
			StringHashMap<Object> errorBackup) throws Throwable {
	}

}
