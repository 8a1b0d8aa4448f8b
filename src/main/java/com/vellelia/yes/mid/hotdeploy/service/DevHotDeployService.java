/*
 * Defines a service named HotDeployTest whose only command implementation is a DevHotDeployCmd
 * returned as the default. It supplies no command table and no prototypes. Its security,
 * environment and result hooks do nothing.
 */
package com.vellelia.yes.mid.hotdeploy.service;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.IServiceEnvData;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.hotdeploy.cmd.DevHotDeployCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

public class DevHotDeployService extends GeneralService<DefaultContext>{

	@Override
	public String getServiceName() {
		return "HotDeployTest";
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new DevHotDeployService();
	}

	@Override
	protected Object[][] getCmdImplTable() {
		return null;
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return new DevHotDeployCmd();
	}

	@Override
	public void checkSecurity(DefaultContext _context, String cmdKey, StringHashMap<Object> paraMap) throws Throwable {
	}

	@Override
	public void dealWithEnv(DefaultContext _context, String cmdKey, IServiceEnvData data) throws Throwable {
	}

	@Override
	public void dealWithResult(DefaultContext _context, String cmdKey, Object result) throws Throwable {
	}

	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmdKey) {
		return null;
	}

}
