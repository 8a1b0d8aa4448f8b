/*
 * Serves LoadFormData with a single LoadFormDataCmd from getDefaultImpl. It narrows the inherited
 * security check so that it runs only for forms whose metadata asks for authentication.
 */
package com.vellelia.yes.mid.service.data;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.data.LoadFormDataCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

public class LoadFormDataService extends GeneralService<DefaultContext> {

	@Override
	public String getServiceName() {
		return "LoadFormData";
	}

	@Override
	protected Object[][] getCmdImplTable() {
		return null;
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return new LoadFormDataCmd();
	}

	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmdKey) {
		return null;
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new LoadFormDataService();
	}

	@Override
	public void checkSecurity(DefaultContext context, String cmdKey, StringHashMap<Object> paraMap) throws Throwable {
		// The cast requires formKey to be a String or absent; any other type throws
		// ClassCastException before a check can run.
		String formKey = (String) paraMap.get("formKey");
		// When the form's metadata reports isAuthenticate as false, the inherited check is skipped
		// and the method returns without error.
		if (context.getVE().getMetaFactory().getMetaForm(formKey).isAuthenticate()) {
			super.checkSecurity(context, cmdKey, paraMap);
		}
	}
}
