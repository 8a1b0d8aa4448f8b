/*
 * Registers the MidMeta service, whose single command key ReloadMeta maps to ReloadMetaCmd.
 * getDefaultImpl also supplies a ReloadMetaCmd, and checkSecurity performs no checks.
 */
package com.vellelia.yes.mid.init.service;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yes.mid.web.cmd.init.ReloadMetaCmd;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

public class MidMetaService extends GeneralService<DefaultContext> {

	@Override
	public String getServiceName() {
		return "MidMeta";
	}

	@Override
	protected Object[][] getCmdImplTable() {
		return new Object[][] { { "ReloadMeta", new ReloadMetaCmd() } };
	}

	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext vec,
			String cmdKey) {
		return null;
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		// Returns a fresh instance; the class has no fields, so nothing is carried over.
		return new MidMetaService();
	}

	@Override
	public void checkSecurity(DefaultContext vec, String cmdKey,
			StringHashMap<Object> pamameters) throws Throwable {
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {

		return (IServiceCmd) new ReloadMetaCmd();
	}

}
