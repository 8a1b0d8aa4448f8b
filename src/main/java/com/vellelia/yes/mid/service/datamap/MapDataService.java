/*
 * Registers the MapData service and maps its three command names to command objects.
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
	 * Static, so all instances share one map, set up in the static block through
	 * GeneralService.initPrototype.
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

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new MapDataService();
	}

	@SuppressWarnings("unchecked")
	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmd) {
		// Returns null for a command name not in the map; the cast is unchecked because the map
		// holds wildcard-typed commands.
		return (IServiceCmd<DefaultContext>) prototype.get(cmd);
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		// No fallback command is supplied.
		return null;
	}

	@Override
	protected Object[][] getCmdImplTable() {
		// Each row pairs a command name with the command object that serves it.
		return new Object[][] { { "BatchMidMap", new BatchMidMapCmd() },
				{ "QueryMapValue", new QueryMapValueCmd() },
				{ "MidMap", new MidMapCmd() } };
	}
}
