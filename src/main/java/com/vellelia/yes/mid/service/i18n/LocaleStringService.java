/*
 * Service named "LocaleString" with no command table and no prototype. It supplies
 * GetLocaleStringCmd as its default implementation.
 */
package com.vellelia.yes.mid.service.i18n;

import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.i18n.GetLocaleStringCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

public class LocaleStringService extends GeneralService<DefaultContext> {

	public static final String KEY = "LocaleString";

	@Override
	public String getServiceName() {
		return KEY;
	}

	public LocaleStringService() {

	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new LocaleStringService();
	}

	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmd) {
		return null;
	}

	@Override
	protected Object[][] getCmdImplTable() {
		return null;
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return new GetLocaleStringCmd();
	}

}
