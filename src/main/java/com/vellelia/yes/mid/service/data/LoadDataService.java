/*
 * Serves LoadData through one command: getDefaultImpl builds a fresh LoadDataCmd on each call,
 * with no cmdKey table and no prototype, while process and the security check stay inherited.
 */
package com.vellelia.yes.mid.service.data;

import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.data.LoadDataCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

public class LoadDataService extends GeneralService<DefaultContext> {

	@Override
	public String getServiceName() {
		return "LoadData";
	}

	@Override
	protected Object[][] getCmdImplTable() {
		return null;
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return new LoadDataCmd();
	}

	/**
	 * Null for any cmdKey, so this class caches no command.
	 */
	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmdKey) {
		return null;
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new LoadDataService();
	}
}
