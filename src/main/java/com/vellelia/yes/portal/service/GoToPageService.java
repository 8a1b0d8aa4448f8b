/*
 * Maps the GoToPage service's commands pagination, gotopage and gridgotopage to their command
 * classes, keeping one static prototype map that is filled at class load through
 * GeneralService.initPrototype.
 */
package com.vellelia.yes.portal.service;

import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yes.portal.cmd.GoToPageCmd;
import com.vellelia.yes.portal.cmd.GridGoToPageCmd;
import com.vellelia.yes.portal.cmd.PaginationCmd;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

public class GoToPageService extends GeneralService<DefaultContext> {
	private static HashMap<String, IServiceCmd<?>> prototype = null;
	
	static {
		prototype = new HashMap<String, IServiceCmd<?>>();
		GeneralService.initPrototype(prototype, new GoToPageService());
	}

	@Override
	public String getServiceName() {
		return "GoToPage";
	}
	
	@Override
	protected Object[][] getCmdImplTable() {
		return new Object[][] { 
				{ "pagination", new PaginationCmd() },
				{ "gotopage", new GoToPageCmd() },
				{ "gridgotopage", new GridGoToPageCmd() } 
		};
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return null;
	}

    @SuppressWarnings("unchecked")
    @Override
    public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmd) {
        // Keys are all lower case and matched exactly, so a name such as GotoPage finds no entry
        // and gets null, with no default command to fall back on.
        return (IServiceCmd<DefaultContext>) prototype.get(cmd);
    }
	
	@Override
    public IServiceProvider<DefaultContext> newInstance() {
        return new GoToPageService();
	}
}
