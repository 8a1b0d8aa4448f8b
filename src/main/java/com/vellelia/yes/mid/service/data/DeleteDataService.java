/*
 * Dispatches DeleteFormData and BatchDeleteData by cmdKey. getPrototype reads a static map set up
 * once at class load, and with no default command, a key outside the table gets null from both
 * lookups.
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
	private static HashMap<String, IServiceCmd<?>> prototype = null;

	static {
		prototype = new HashMap<>();
		initPrototype(prototype, new DeleteDataService());
	}

	public String getServiceName() {
		return "DeleteData";
	}

	@Override
	protected Object[][] getCmdImplTable() {
		return new Object[][] { // cmdKey, serviceCmd
				{ "DeleteFormData", new DeleteFormDataCmd() },
				{ "BatchDeleteData", new BatchDeleteDataCmd() },
		};
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmdKey) {
		// HashMap.get returns null for an unknown cmdKey. The cast is unchecked, so a stored
		// command of another context type would fail only where it is used.
		return (IServiceCmd<DefaultContext>) prototype.get(cmdKey);
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new DeleteDataService();
	}
}
