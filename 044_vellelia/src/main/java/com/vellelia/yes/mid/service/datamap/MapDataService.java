/*
 * Registers the "MapData" service and maps three command keys to their command objects. A static
 * block fills one shared prototype table through GeneralService.initPrototype. getPrototype looks
 * commands up by key, so an unknown key gives null; there is no default command.
 */
package com.vellelia.yes.mid.service.datamap;

import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.datamap.BatchMidMapCmd;
import com.vellelia.yes.mid.cmd.datamap.MidMapCmd;
import com.vellelia.yes.mid.cmd.datamap.QueryMapValueCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

public class MapDataService extends GeneralService<DefaultContext> {
	/**
	 * Static, so every instance returned by newInstance shares the same command table.
	 */
	private static HashMap<String, IServiceCmd<?>> prototype = null;

	static {
		prototype = new HashMap<String, IServiceCmd<?>>();
		GeneralService.initPrototype(prototype, new MapDataService());
	}

	@Override
	public String getServiceName() {
		return "MapData";
	}

	protected Object[][] getCmdImplTable() {
		return new Object[][] { { "BatchMidMap", new BatchMidMapCmd() }, { "QueryMapValue", new QueryMapValueCmd() },
				{ "MidMap", new MidMapCmd() } };
	}

	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return null;
	}

	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmdKey) {
		return (IServiceCmd<DefaultContext>) prototype.get(cmdKey);
	}

	public IServiceProvider<DefaultContext> newInstance() {
		return new MapDataService();
	}

}
