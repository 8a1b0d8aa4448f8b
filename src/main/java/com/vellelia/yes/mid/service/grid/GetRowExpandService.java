/*
 * Service provider named "GetRowExpand" that resolves command names to prototype commands. The
 * static block builds one shared prototype map at class load by passing it, with an instance, to
 * GeneralService.initPrototype. Its command table lists only "GetRowExpandItems".
 */
package com.vellelia.yes.mid.service.grid;

import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.grid.GetRowExpandItemsCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

public class GetRowExpandService extends GeneralService<DefaultContext> {
    private static HashMap<String, IServiceCmd<?>> prototype = null;

	static {
		prototype = new HashMap();
		GeneralService.initPrototype(prototype, new GetRowExpandService());
	}

	public String getServiceName() {
		return "GetRowExpand";
	}

	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmdName) {
		// An unknown name gives null, and getDefaultImpl supplies no fallback either.
		return (IServiceCmd) prototype.get(cmdName);
	}

	protected Object[][] getCmdImplTable() {
        return new Object[][] { { "GetRowExpandItems", new GetRowExpandItemsCmd() }	};
	}

	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return null;
	}

	public IServiceProvider<DefaultContext> newInstance() {
		return new GetRowExpandService();
	}

}
