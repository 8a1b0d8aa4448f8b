/*
 * Registers the ViewMap service. A static map of command prototypes is filled once when the class
 * loads, by handing it and a fresh instance to GeneralService.initPrototype, and getPrototype
 * later looks commands up in that map by name. The table below pairs six mapping and batch-state
 * command names with their command objects.
 */
package com.vellelia.yes.mid.web.service;

import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yes.mid.web.cmd.AutoMapCmd;
import com.vellelia.yes.mid.web.cmd.BatchMapCmd;
import com.vellelia.yes.mid.web.cmd.GetProcessPathCmd;
import com.vellelia.yes.mid.web.cmd.MapCmd;
import com.vellelia.yes.mid.web.cmd.MapExCmd;
import com.vellelia.yes.mid.web.cmd.WebBatchStateActionCmd;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

public class ViewMapService extends GeneralService<DefaultContext> {
	private static HashMap<String, IServiceCmd<?>> prototype = null;
	static {
		prototype = new HashMap<String, IServiceCmd<?>>();
		GeneralService.initPrototype(prototype, new ViewMapService());
	}

	@Override
	public String getServiceName() {
		return "ViewMap";
	}

	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmd) {
		// This is a plain map lookup, so an unregistered name yields null, and getDefaultImpl also
		// returns null, so no fallback command exists.
		return (IServiceCmd<DefaultContext>) prototype.get(cmd);
	}

	@Override
	protected Object[][] getCmdImplTable() {
		return new Object[][] { 
			{ "Map", new MapCmd() }, 
			{ "MapEx", new MapExCmd() },
			{ "AutoMap", new AutoMapCmd() }, 
			{ "BatchMap", new BatchMapCmd()},
			{ "GetProcessPath", new GetProcessPathCmd() },
			{ "BatchStateAction", new WebBatchStateActionCmd() }
		};
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return null;
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new ViewMapService();
	}

}
