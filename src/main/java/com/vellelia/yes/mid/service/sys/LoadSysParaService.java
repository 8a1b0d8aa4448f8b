/*
 * Declares the LoadSysPara service on top of GeneralService. It supplies LoadSysParaCmd as its
 * default command implementation and gives no command table and no prototype.
 */
package com.vellelia.yes.mid.service.sys;

import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

public class LoadSysParaService extends GeneralService<DefaultContext> {

	@Override
	public String getServiceName() {
		return "LoadSysPara";
	}

	@Override
	protected Object[][] getCmdImplTable() {
		return null;
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		// The service passes itself to the command it creates.
		return new LoadSysParaCmd(this);
	}

	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmd) {
		return null;
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new LoadSysParaService();
	}

}
