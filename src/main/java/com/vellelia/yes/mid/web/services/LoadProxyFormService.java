/*
 * Declares a service named LoadProxyForm whose process answers null for every request and which
 * exposes no commands, default or by name.
 */
package com.vellelia.yes.mid.web.services;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

public class LoadProxyFormService extends GeneralService<DefaultContext> {

	@Override
	public String getServiceName() {
		return "LoadProxyForm";
	}

	/**
	 * The command name and data table are ignored; no command object is looked up.
	 */
	@Override
	public Object process(DefaultContext context, String cmd, StringHashMap<Object> dataTable) throws Throwable {
		return null;
	}

	@Override
	protected Object[][] getCmdImplTable() {
		return null;
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return null;
	}

	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmdName) {
		return null;
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new LoadProxyFormService();
	}

}
