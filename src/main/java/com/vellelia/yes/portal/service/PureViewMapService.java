/*
 * Serves six portal map, batch-map, process-path and batch state-action commands under the service
 * name "PureViewMap". A static block fills the prototype map once from getCmdImplTable, and
 * getPrototype looks commands up by name. There is no default implementation.
 */
package com.vellelia.yes.portal.service;

import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yes.portal.cmd.PureAutoMapCmd;
import com.vellelia.yes.portal.cmd.PureBatchMapCmd;
import com.vellelia.yes.portal.cmd.PureBatchStateActionCmd;
import com.vellelia.yes.portal.cmd.PureLoadProcessPathCmd;
import com.vellelia.yes.portal.cmd.PureMapCmd;
import com.vellelia.yes.portal.cmd.PureMapExCmd;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

public class PureViewMapService extends GeneralService<DefaultContext> {

	/**
	 * This map is static and shared by every instance; it is filled once at class load.
	 */
	private static HashMap<String, IServiceCmd<?>> prototype = null;

	static {
		prototype = new HashMap<String, IServiceCmd<?>>();
		GeneralService.initPrototype(prototype, new PureViewMapService());
	}

	@Override
	public String getServiceName() {
		return "PureViewMap";
	}

	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmd) {
		return (IServiceCmd<DefaultContext>) prototype.get(cmd);
	}

	@Override
	protected Object[][] getCmdImplTable() {
		// The names here are the keys a caller's cmd must match exactly; getPrototype returns null
		// for any other name.
		return new Object[][] { { "PureMap", new PureMapCmd() }, { "PureMapEx", new PureMapExCmd() }, { "PureAutoMap", new PureAutoMapCmd() }, { "PureBatchMap", new PureBatchMapCmd() }, {
				"PureLoadProcessPath", new PureLoadProcessPathCmd() }, { "PureBatchStateAction", new PureBatchStateActionCmd() }
				
		};
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return null;
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new PureViewMapService();
	}
	
}
