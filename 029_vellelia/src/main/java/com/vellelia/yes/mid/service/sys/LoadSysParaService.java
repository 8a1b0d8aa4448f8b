/*
 * Supplies no command table and a default command, a LoadSysParaCmd created with this service on
 * each call to getDefaultImpl. getPrototype returns null for every name.
 */
package com.vellelia.yes.mid.service.sys;

import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

/**
 * @Description ：LoadSysPara服务
 */
public class LoadSysParaService extends GeneralService<DefaultContext> {

	@Override
	public String getServiceName() {
		return "LoadSysPara";
	}

	@Override
	protected Object[][] getCmdImplTable() {
		// With a null table there are no commands to look up by name.
		return null;
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return new LoadSysParaCmd(this);
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new LoadSysParaService();
	}

    public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmd) {
		return null;
	}
}
