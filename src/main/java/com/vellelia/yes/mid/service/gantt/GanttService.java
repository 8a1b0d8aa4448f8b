/*
 * Registers the Gantt service, which resolves the names SaveGanttData and LoadGanttData to
 * commands for saving and loading Gantt data.
 */
package com.vellelia.yes.mid.service.gantt;

import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.gantt.LoadGanttDataCmd;
import com.vellelia.yes.mid.cmd.gantt.SaveGanttDataCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

public class GanttService extends GeneralService<DefaultContext> {

	/**
	 * Static map created in the static block and passed with a fresh instance to
	 * GeneralService.initPrototype.
	 */
	private static HashMap<String, IServiceCmd<?>> prototype = null;

	static {
		prototype = new HashMap<String, IServiceCmd<?>>();

		GeneralService.initPrototype(prototype, new GanttService());
	}

	@Override
	public String getServiceName() {
		return "Gantt";
	}

	@SuppressWarnings("unchecked")
	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmd) {
		// Unregistered names return null from the map lookup.
		return (IServiceCmd<DefaultContext>) prototype.get(cmd);
	}

	@Override
	protected Object[][] getCmdImplTable() {
		return new Object[][] { 
				{ "SaveGanttData", new SaveGanttDataCmd() }, 
				{ "LoadGanttData", new LoadGanttDataCmd() } 
				};
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		// No fallback command.
		return null;
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		// Returns a new, separate service object, while the command map stays shared.
		return new GanttService();
	}
}
