/*
 * Serves search box requests through two commands, Lookup and Locate. A static prototype map is
 * handed to initPrototype with a fresh instance when the class loads, and getPrototype resolves
 * command names against it.
 */
package com.vellelia.yes.mid.web.services;

import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.searchbox.LocateCmd;
import com.vellelia.yes.mid.cmd.searchbox.LookupCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

public class SearchBoxProviderService  extends GeneralService<DefaultContext>  {
	
	private static HashMap<String,IServiceCmd<?>> prototype = null;

	static {
		prototype = new HashMap<String,IServiceCmd<?>>();
		initPrototype(prototype, new SearchBoxProviderService());
		
	}

	@Override
	public String getServiceName() {
		return "SearchBox";
	}

	@Override
	protected Object[][] getCmdImplTable() {
		return new Object[][] {
				{"Lookup", new LookupCmd()}, 
				{"Locate", new LocateCmd()},
				};
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return null;
	}

	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext ctx, String cmd) {
		// Unknown names give null; the context is not consulted.
		return (IServiceCmd<DefaultContext>) prototype.get(cmd);
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		IServiceProvider<DefaultContext> res = new SearchBoxProviderService();
		return res;
	}
}
