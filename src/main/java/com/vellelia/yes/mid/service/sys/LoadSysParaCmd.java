/*
 * Implements the "LoadSysPara" command: it returns every system parameter as JSON, taken from the
 * shared ParaTableCollection singleton. Its argument and security hooks do nothing, so no request
 * argument changes the result. The service passed to the constructor is stored but not read by any
 * method here.
 */
package com.vellelia.yes.mid.service.sys;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.struct.syspara.ParaTableCollection;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

/**
 * 获取所有系统参数
 */
final class LoadSysParaCmd implements IServiceCmd<DefaultContext> {
	private LoadSysParaService service;

	LoadSysParaCmd(LoadSysParaService service) {
		this.service = service;
	}

	public final String getCmd() {
		return "LoadSysPara";
	}

	@Override
	public final IServiceCmd<DefaultContext> newInstance() {
		return null;
	}

	@Override
	public final String getCmdId(DefaultContext serviceContext, StringHashMap<Object> args) throws Throwable {
		// The command id is the fixed command name, the same for any arguments.
		return this.getCmd();
	}

	@Override
	public final void checkSecurity(IServiceProvider<DefaultContext> provider, DefaultContext serviceContext, String cmd, StringHashMap<Object> args) throws Throwable {
	}

	@Override
	public final void dealArguments(DefaultContext serviceContext, StringHashMap<Object> args) throws Throwable {
	}

	@Override
	public final Object doCmd(DefaultContext serviceContext) throws Throwable {
		// Serializes the singleton as it stands at call time, so changes made to the parameters
		// later appear on the next call.
		return ParaTableCollection.getInstance().toJSON();
	}
}
