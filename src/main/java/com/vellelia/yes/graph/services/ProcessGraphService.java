/*
 * Registers two process-graph commands, one to get a graph and one to save it, under the service
 * name "ProcessGraphService". Like BPMDesignerService, it builds a static name-to-command map once
 * at class load through initPrototype. getPrototype looks names up in that map and returns null
 * for unknown names. Its commands come from the graph.cmd package, not the designer package.
 */
package com.vellelia.yes.graph.services;

import com.vellelia.yes.graph.cmd.GetProcessGraphCmd;
import com.vellelia.yes.graph.cmd.SaveProcessGraphCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

public class ProcessGraphService extends GeneralService<DefaultContext> {

	private static HashMap<String, IServiceCmd<?>> prototype = null;

	@Override
	public String getServiceName() {
		return "ProcessGraphService";
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new ProcessGraphService();
	}

	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmdName) {
		return (IServiceCmd) prototype.get(cmdName);
	}

	@Override
	protected Object[][] getCmdImplTable() {
		return new Object[][] { { "GetProcessGraph", new GetProcessGraphCmd() },
				 { "SaveProcessGraph", new SaveProcessGraphCmd() },  };
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return null;
	}

	static {
		prototype = new HashMap<String, IServiceCmd<?>>();
		initPrototype(prototype, new ProcessGraphService());
	}



}
