/*
 * Declares a service named LoadDimValue that has no command table and no name-based lookup; its
 * only command object is a new LoadFormDimValueCmd returned as the default implementation.
 */
package com.vellelia.yes.mid.web.services;

import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.data.LoadFormDimValueCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

public class LoadDimValueService extends GeneralService<DefaultContext> {

	@Override
	public String getServiceName() {
		return "LoadDimValue";
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new LoadDimValueService();
	}

	/**
	 * Always null, so no command name selects a specific command here.
	 */
	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmdName) {
		return null;
	}

	@Override
	protected Object[][] getCmdImplTable() {
		return null;
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return (IServiceCmd) new LoadFormDimValueCmd();
	}
}
