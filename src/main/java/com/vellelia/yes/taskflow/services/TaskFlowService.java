/*
 * A service provider that routes the ExecTaskFlow and TaskCallback commands to their
 * implementations. A static block fills one shared map from command name to prototype, once per
 * class load. getPrototype looks commands up in that map and returns null for unknown names, since
 * there is no default implementation.
 */
package com.vellelia.yes.taskflow.services;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

public class TaskFlowService extends GeneralService<DefaultContext> {
	private static HashMap<String, IServiceCmd<?>> prototype = null;
	static {
		prototype = new HashMap<String, IServiceCmd<?>>();

		GeneralService.initPrototype(prototype, new TaskFlowService());
	}

	@Override
	public String getServiceName() {
		return "TaskFlowService";
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new TaskFlowService();
	}

	@SuppressWarnings("unchecked")
	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmd) {
		return (IServiceCmd<DefaultContext>) prototype.get(cmd);
	}

	/**
	 * Each row pairs a command name with its prototype, and the names match what each command's
	 * getCmd returns.
	 */
	protected Object[][] getCmdImplTable() {
		return new Object[][] { { "ExecTaskFlow", new ExecTaskFlowCmd(this) }, { "TaskCallback", new TaskCallbackCmd(this) } };
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return null;
	}

	@Override
	public void checkSecurity(DefaultContext context, String cmd, StringHashMap<Object> arguments) throws Throwable {
		super.checkSecurity(context, cmd, arguments);
	}
}
