/*
 * Defines the service named CopyNew; process defers to the base class, and the default command it
 * offers is a new CopyNewCmd.
 */
package com.vellelia.yes.mid.service.data;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.data.CopyNewCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

public class CopyNewService extends GeneralService<DefaultContext> {
	@Override
	public String getServiceName() {
		return "CopyNew";
	}

	@Override
	protected Object[][] getCmdImplTable() {
		// No per-operation command table is given.
		return null;
	}

	@Override
	public Object process(DefaultContext context, String opName, StringHashMap<Object> paraMap) throws Throwable {
		return super.process(context, opName, paraMap);
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return new CopyNewCmd();
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new CopyNewService();
	}

	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmd) {
		// No prototype command is given for any cmd name.
		return null;
	}
}
