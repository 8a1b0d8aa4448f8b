/*
 * Serves the LoadServiceRights name with no command table or prototype map. getPrototype and
 * getCmdImplTable return null, and the only command provided is the default, a new
 * LoadServiceRightsCmd on each call.
 */
package com.vellelia.yes.mid.service.serviceright;

import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yes.mid.service.serviceright.cmd.LoadServiceRightsCmd;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

/**
 * 服务权限设置
 */
public class LoadServiceRightsService extends GeneralService<DefaultContext>{

	public LoadServiceRightsService() {
		super();
	}

	@Override
	public String getServiceName() {
		return "LoadServiceRights";
	}

	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context,
			String cmd) {
		return null;
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return new LoadServiceRightsCmd();
	}

	@Override
	protected Object[][] getCmdImplTable() {
		return null;
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new LoadServiceRightsService();
	}

}
