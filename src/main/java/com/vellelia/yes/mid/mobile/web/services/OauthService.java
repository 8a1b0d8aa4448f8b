/*
 * Registers a provider named Oauth. Its process returns the value of the "ExtParas[redirect_uri]"
 * parameter whatever the op, and it supplies no command table, default command or prototype.
 */
package com.vellelia.yes.mid.mobile.web.services;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

public class OauthService extends GeneralService<DefaultContext> {
	@Override
	public String getServiceName() {
		return "Oauth";
	}

	@Override
	public Object process(DefaultContext context, String op, StringHashMap<Object> paras) throws Throwable {
		// The key is read literally, brackets included, and a value that is not a String makes the
		// cast throw ClassCastException.
		return (String) paras.get("ExtParas[redirect_uri]");
	}

	@Override
	protected Object[][] getCmdImplTable() {
		return null;
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return null;
	}

	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String op) {
		return null;
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new OauthService();
	}
}
