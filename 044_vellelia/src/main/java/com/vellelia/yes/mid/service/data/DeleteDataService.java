/*
 * Dispatches the DeleteFormData and BatchDeleteData commands by name. A private static prototype
 * map is filled once at class load by initPrototype from a fresh instance. getPrototype returns
 * the entry for a command name, or null for an unknown name, since there is no default
 * implementation to fall back on.
 */
package com.vellelia.yes.mid.service.data;

import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.data.BatchDeleteDataCmd;
import com.vellelia.yes.mid.cmd.data.DeleteFormDataCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

public class DeleteDataService extends GeneralService<DefaultContext> {
	static private HashMap<String, IServiceCmd<?>> prototype = null;

	static {
		prototype = new HashMap<String, IServiceCmd<?>>();
		initPrototype(prototype, new DeleteDataService());
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new DeleteDataService();
	}

	@Override
	public String getServiceName() {
		return "DeleteData";
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return null;
	}

	@Override
	protected Object[][] getCmdImplTable() {
		// These keys are the only command names that getPrototype can find.
		return new Object[][] { { "DeleteFormData", new DeleteFormDataCmd() },
				{ "BatchDeleteData", new BatchDeleteDataCmd() } };
	}

	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmd) {
		return (IServiceCmd<DefaultContext>) prototype.get(cmd);
	}

}
