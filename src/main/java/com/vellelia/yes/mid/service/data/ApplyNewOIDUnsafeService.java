/*
 * Offers the same ApplyNewOIDCmd as the ApplyNewOID service, but under the ApplyNewOIDUnsafe name
 * and with the security check overridden to do nothing. process passes through to the inherited
 * version unchanged.
 */
package com.vellelia.yes.mid.service.data;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.data.ApplyNewOIDCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

public class ApplyNewOIDUnsafeService extends GeneralService<DefaultContext> {

	@Override
	public String getServiceName() {
		return "ApplyNewOIDUnsafe";
	}
	@Override
	protected Object[][] getCmdImplTable() {
		return null;
	}
	@Override
	public Object process(DefaultContext context, String cmdKey, StringHashMap<Object> paraMap) throws Throwable {
		return super.process(context, cmdKey, paraMap);
	}
	
	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return new ApplyNewOIDCmd();
	}
	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmdKey) {
		return null;
	}
	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new ApplyNewOIDUnsafeService();
	}

	/**
	 * Unlike ApplyNewOIDService, this override never calls super.checkSecurity, so it returns
	 * normally for any context, key and parameters.
	 */
	@Override
	public void checkSecurity(DefaultContext context, String cmdKey, StringHashMap<Object> paraMap) throws Throwable {
		// no permission check
	}
}
