/*
 * Serves ConvertStatus with one command: getDefaultImpl builds a new ConvertStatusCmd on each
 * call. There is neither a cmdKey table nor a prototype, and process and security handling stay
 * inherited.
 */
package com.vellelia.yes.mid.service.data;

import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.data.ConvertStatusCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

public class ConvertStatusService extends GeneralService<DefaultContext> {

	@Override
	public String getServiceName() {
		return "ConvertStatus";
	}

	/**
	 * Null for any cmdKey, so this class caches no command.
	 */
	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmdKey) {
		return null;
	}

	@Override
	protected Object[][] getCmdImplTable() {
		return null;
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return new ConvertStatusCmd();
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new ConvertStatusService();
	}
}
