/*
 * Routes the grid designer's remote calls, by command name, to the two commands that save and load
 * a grid template. A single command map is shared by every instance of the service and is built
 * once when the class loads. After that, getPrototype only looks names up in it.
 */
package com.vellelia.yes.design;

import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

/**
 * The grid designer's service ("GridDesign", RemoteGridDesignProxy).
 */
public class GridDesignService extends GeneralService<DefaultContext> {

	/**
	 * Filled in the static block and only read afterwards; getPrototype returns null for a name
	 * the map does not hold.
	 */
	private static HashMap<String, IServiceCmd<?>> prototype = null;

	static {
		prototype = new HashMap<String, IServiceCmd<?>>();
		// The map must exist before this call, because it is passed in empty together with a fresh
		// instance of the service.
		initPrototype(prototype, new GridDesignService());
	}

	@Override
	public String getServiceName() {
		return "GridDesign";
	}

	@Override
	protected Object[][] getCmdImplTable() {
		return new Object[][] {
				{ "SaveGridTemplate", new SaveGridTemplateCmd() },
				{ "LoadGridTemplate", new LoadGridTemplateCmd() } };
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		// No fallback command: this service offers no default implementation for names outside the
		// table.
		return null;
	}

	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmdName) {
		return (IServiceCmd<DefaultContext>) prototype.get(cmdName);
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new GridDesignService();
	}
}
