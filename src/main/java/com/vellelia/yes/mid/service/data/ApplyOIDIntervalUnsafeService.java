/*
 * Service named ApplyOIDIntervalUnsafe that supplies ApplyOIDIntervalCmd as its default command
 * implementation. It declares no command table and no prototypes. Its process method defers wholly
 * to the inherited GeneralService handling, and newInstance yields a fresh service object.
 */
package com.vellelia.yes.mid.service.data;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.data.ApplyOIDIntervalCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

public class ApplyOIDIntervalUnsafeService extends GeneralService<DefaultContext> {

	@Override
	public String getServiceName() {
		return "ApplyOIDIntervalUnsafe";
	}

	@Override
	protected Object[][] getCmdImplTable() {
		return null;
	}

	@Override
	public Object process(DefaultContext context, String cmd, StringHashMap<Object> parameters) throws Throwable {
		return super.process(context, cmd, parameters);
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		// Each call builds a new command object, so no command instance is shared between callers
		// of this method.
		return new ApplyOIDIntervalCmd();
	}

	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmd) {
		return null;
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new ApplyOIDIntervalUnsafeService();
	}

	@Override
	public void checkSecurity(DefaultContext context, String cmd, StringHashMap<Object> parameters) throws Throwable {

	}

}
