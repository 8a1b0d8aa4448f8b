/*
 * Handles image uploads with UploadImageCmd as its default command, and has no command table and
 * no prototypes. Its security check runs the parent's check only when the form named by the
 * "formKey" parameter requires authentication.
 */
package com.vellelia.yes.mid.file.service;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yes.mid.web.cmd.imge.UploadImageCmd;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

public class UploadImageService extends GeneralService<DefaultContext> {

	@Override
	public String getServiceName() {
		return "UploadImage";
	}

	@Override
	protected Object[][] getCmdImplTable() {
		return null;
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return (IServiceCmd) new UploadImageCmd();
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new UploadImageService();
	}

	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmd) {
		return null;
	}
	
	@Override
	public void checkSecurity(DefaultContext context, String opGroup, StringHashMap<Object> parasMap) throws Throwable {
		// formKey goes straight to getMetaForm, and the result is used without a check, so every
		// call needs a form key that the metadata factory can resolve.
		String formKey = (String) parasMap.get("formKey");
		IMetaFactory FM = context.getVE().getMetaFactory();
		// When the form does not require authentication, the method returns without running any
		// check.
		if(FM.getMetaForm(formKey).isAuthenticate()) {
			super.checkSecurity(context, opGroup, parasMap);
		}
	}

}
