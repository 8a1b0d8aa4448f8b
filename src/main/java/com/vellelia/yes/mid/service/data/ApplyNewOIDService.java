/*
 * Registers the ApplyNewOID service, which sends all work to ApplyNewOIDCmd as its default
 * implementation. It has no command table, and getPrototype returns null for any name. process
 * adds nothing of its own and hands the call to the inherited process, and the class keeps the
 * inherited checkSecurity.
 */
package com.vellelia.yes.mid.service.data;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.data.ApplyNewOIDCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

public class ApplyNewOIDService extends GeneralService<DefaultContext> {

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return new ApplyNewOIDCmd();
	}

	@Override
	protected Object[][] getCmdImplTable() {
		return null;
	}

	@Override
	public String getServiceName() {
		return "ApplyNewOID";
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new ApplyNewOIDService();
	}

	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmd) {
		return null;
	}
	
	@Override
	public Object process(DefaultContext context, String cmd,
			StringHashMap<Object> parameters) throws Throwable {
		return super.process(context, cmd, parameters);
	}
}
