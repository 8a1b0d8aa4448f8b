/*
 * Registers a service named "CheckIsAlreadyEnter" that handles calls itself in process rather than
 * through commands. Its command table, default command and prototype are all null.
 */
package com.vellelia.yes.mid.web.services;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;
import com.vellelia.yigo.tools.ve.VE;

public class CheckIsAlreadyEnter extends GeneralService<DefaultContext> {

	public CheckIsAlreadyEnter() {
		super();
	}

	@Override
	public String getServiceName() {
		return "CheckIsAlreadyEnter";
	}

	@Override
	public Object process(DefaultContext context, String cmd, StringHashMap<Object> arguments)
			throws Throwable {
		// The result is null for every cmd and argument set. The VE null check only guards the
		// client ID read, so a context without a VE is still accepted.
		VE ve = context.getVE();

		if (ve != null) {
			ve.getEnv().getClientID();
		}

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
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmd) {
		return null;
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new CheckIsAlreadyEnter();
	}

}
