/*
 * Declares a service named "GetResourceService" whose only command, "DownloadIconSource", is
 * resolved from a static prototype map. initPrototype fills the map once, at class load, from a
 * fresh instance, and getPrototype returns null for any other name.
 */
package com.vellelia.yes.mid.web.services;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yes.mid.web.cmd.resource.DownloadIconSourceCmd;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

public class GetResourceService extends GeneralService<DefaultContext> {

	public GetResourceService() {
		super();
	}

	@Override
	public String getServiceName() {
		return "GetResourceService";
	}

	/**
	 * Although declared after getServiceName, it is initialized when the class loads, before any
	 * instance can call getPrototype.
	 */
	private static HashMap<String,IServiceCmd<?>> prototype = null;
    static {
    	prototype = new HashMap<String,IServiceCmd<?>>();
    	initPrototype(prototype, new GetResourceService());
    }
    
	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new GetResourceService();
	}

	/*
	 * Service cmd table
	 * { "CmdName", cmd instance }
	 */
	@Override
	protected Object[][] getCmdImplTable() {
		// Each call to this method creates a new DownloadIconSourceCmd, built without constructor
		// arguments.
		return new Object[][]{
			{ "DownloadIconSource", new DownloadIconSourceCmd() },
		};
	}


	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return null;
	}

	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmd) {
		return (IServiceCmd<DefaultContext>) prototype.get(cmd);
	}

	// no security check for resource requests
	@Override
	public void checkSecurity(DefaultContext context, String cmd, StringHashMap<Object> arguments) throws Throwable {
	}
}
