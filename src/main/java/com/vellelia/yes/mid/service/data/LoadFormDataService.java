/*
 * Serves LoadFormData through LoadFormDataCmd as its default implementation. It has no command
 * table and no prototypes. It overrides checkSecurity to read the form's metadata before deciding
 * whether to run the inherited check. getServiceId is also overridden.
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
	public IServiceProvider<DefaultContext> newInstance() {
		return new LoadFormDataService();
	}

	@Override
	public String getServiceName() {
		return "LoadFormData";
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return new LoadFormDataCmd();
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
	public void checkSecurity(DefaultContext context, String cmd, StringHashMap<Object> parameters) throws Throwable {
		// 仅当表单需要鉴权时才校验
		String formKey = (String) parameters.get("formKey");
		// The form comes from the meta factory under the formKey parameter, read as a String. When
		// isAuthenticate is false the method returns without running any check.
		boolean checkRights = context.getVE().getMetaFactory().getMetaForm(formKey).isAuthenticate();
		if (checkRights) {
			super.checkSecurity(context, cmd, parameters);
		}
	}
	
	@Override
	public String getServiceId(DefaultContext context, String cmd, StringHashMap<Object> parameters) throws Throwable {
		// Returns null as the service ID for every request.
		return null;
	}

}
