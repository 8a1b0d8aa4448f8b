package com.vellelia.yes.mid.web.services;

import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.login.GetPreLoadFormCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

/**
 * Single-command service: every request goes to GetPreLoadFormCmd.
 */
public class GetPreLoadFormService extends GeneralService<DefaultContext> {

	public GetPreLoadFormService() {
		super();
	}

	@Override
	public String getServiceName() {
		return "GetPreLoadForm";
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new GetPreLoadFormService();
	}

	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmd) {
		return null;
	}

	/*
	 * No cmd table, the default impl handles every request.
	 */
	@Override
	protected Object[][] getCmdImplTable() {
		return null;
	}

	// only one cmd in this service, so set the default impl.
	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		// A new command instance is created on each call.
		return (IServiceCmd) new GetPreLoadFormCmd();
	}
}
