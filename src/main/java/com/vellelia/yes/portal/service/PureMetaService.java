/*
 * Maps the six command names of the PureMeta service to command prototypes, mixing shared web
 * commands with implementations specific to this service; it holds no command logic itself and has
 * no default command.
 */
package com.vellelia.yes.portal.service;

import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yes.mid.web.cmd.GetMacroCmd;
import com.vellelia.yes.mid.web.cmd.GetRelationFormCmd;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

public class PureMetaService extends GeneralService<DefaultContext> {

	/**
	 * Filled once at class load and shared by all instances.
	 */
	private static HashMap<String, IServiceCmd<?>> prototype = null;

	static {
		prototype = new HashMap<String, IServiceCmd<?>>();
		initPrototype(prototype, new PureMetaService());
	}

	@Override
	public String getServiceName() {
		return "PureMeta";
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new PureMetaService();
	}

	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmd) {
		return (IServiceCmd<DefaultContext>) prototype.get(cmd);
	}

	@Override
	protected Object[][] getCmdImplTable() {
		// Each row pairs a command name with its prototype; getPrototype matches names exactly, so
		// GetFormByType resolves to PureGetFormByTypeImpl.
		return new Object[][] { { "GetRelationForm", new GetRelationFormCmd() },
				{ "GetRelationFormKey", new GetRelationFormKeyImpl() }, { "GetMacro", new GetMacroCmd() },
				{ "GetFormByType", new PureGetFormByTypeImpl() }, { "GetPreLoadItems", new GetPreLoadItemsImpl() },
				{ "GetCellTypeTable", new GetCellTypeTableImpl() }, };
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return null;
	}
}
