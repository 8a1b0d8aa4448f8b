/*
 * Exposes the service named GetSupportLang with no security check, handing each request to a
 * default command object that is created anew whenever one is asked for.
 */
package com.vellelia.yes.mid.web.services;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.login.GetSupportLangCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

/**
 * Service "GetSupportLang". All the work is done by GetSupportLangCmd, the default implementation;
 * there is no command table or prototype.
 */
public class GetSupportLangService extends GeneralService<DefaultContext> {
	
	/**
	 * The body is empty, so every sender passes and processing is never refused here.
	 */
	@Override
	public void checkSecurity(DefaultContext context, String cmd, StringHashMap<Object> sender) throws Throwable {
	}

	@Override
	public String getServiceName() {
		return "GetSupportLang";
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		// A new command is built on each call, so command instances are not reused between calls.
		return new GetSupportLangCmd();
	}

	@Override
	protected Object[][] getCmdImplTable() {
		return null;
	}

	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmd) {
		return null;
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		// The class has no fields, so the copy returned matches this one in every respect except
		// identity.
		return new GetSupportLangService();
	}

}
