/*
 * Registers the ERPBusinessLock service, whose only command is ERPBusinessLockCmd. At class load a
 * static prototype map is filled through GeneralService.initPrototype from getCmdImplTable.
 * getPrototype then looks commands up by name, yielding null for unknown ones since getDefaultImpl
 * supplies none. Each service context is a RichDocumentContext, which matches the cast in
 * ERPBusinessLockCmd.doCmd.
 */
package com.vellelia.yes.erp.lock;

import com.vellelia.yes.mid.base.IMidVEFactory;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

public class ERPBusinessLockService extends GeneralService<RichDocumentContext> {
	
	public static HashMap<String, IServiceCmd<?>> prototype = null;

	static {
		prototype = new HashMap<String, IServiceCmd<?>>();
		GeneralService.initPrototype(prototype, new ERPBusinessLockService());
	}
	
	@Override
	public String getServiceName() {
		return "ERPBusinessLock";
	}

	@Override
	public IServiceProvider<RichDocumentContext> newInstance() {
		return new ERPBusinessLockService();
	}

	@Override
	public IServiceCmd<RichDocumentContext> getPrototype(RichDocumentContext context, String cmd) {
		return (IServiceCmd<RichDocumentContext>) prototype.get(cmd);
	}

	@Override
	protected Object[][] getCmdImplTable() {
		return new Object[][] { { ERPBusinessLockCmd.CMD, new ERPBusinessLockCmd() } };
	}

	@Override
	protected IServiceCmd<RichDocumentContext> getDefaultImpl() {
		return null;
	}

	@Override
	public IServiceContext newServiceContext(IMidVEFactory factory) throws Throwable {
		return new RichDocumentContext(factory.createVE());
	}

}
