/*
 * Serves SaveFormData with a single command: a fresh SaveFormDataCmd from getDefaultImpl, no
 * cmdKey table and no prototype, with the inherited process and security check left unchanged.
 */
package com.vellelia.yes.mid.service.data;

import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.data.SaveFormDataCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

public class SaveFormDataService extends GeneralService<DefaultContext> {

	@Override
	public String getServiceName() {
		return "SaveFormData";
	}

	@Override
	protected Object[][] getCmdImplTable() {
		return null;
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return new SaveFormDataCmd();
	}

	/**
	 * Returns null for every cmdKey, so the only command source in this class is getDefaultImpl.
	 */
	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmdKey) {
		return null;
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new SaveFormDataService();
	}
}
