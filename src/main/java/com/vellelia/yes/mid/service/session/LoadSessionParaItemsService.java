/*
 * Service "LoadSessionParaItems" that has no command table and no prototype. It supplies a fresh
 * LoadSessionParaItemsCmd as its default implementation. It also overrides checkSecurity with an
 * empty body, so requests to it skip the inherited security check.
 */
package com.vellelia.yes.mid.service.session;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.session.LoadSessionParaItemsCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

public class LoadSessionParaItemsService extends GeneralService<DefaultContext> {

	public LoadSessionParaItemsService() {

	}

	@Override
	public String getServiceName() {
		return "LoadSessionParaItems";
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return (IServiceProvider<DefaultContext>) new LoadSessionParaItemsService();
	}

	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmd) {
		// 不需要进行结果池缓存
		return null;
	}

	@Override
	protected Object[][] getCmdImplTable() {
		return null;
	}
	
	@Override
	public void checkSecurity(DefaultContext context, String cmd, StringHashMap<Object> params) throws Throwable {
		// No security check for this service
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return new LoadSessionParaItemsCmd();
	}



}
