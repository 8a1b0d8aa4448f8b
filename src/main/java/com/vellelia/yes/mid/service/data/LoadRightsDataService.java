/*
 * Gathers seven rights-loading commands under LoadRightsData and selects one by cmdKey, such as
 * LoadDictData or LoadOperatorRoleData. A static map built once at class load backs getPrototype,
 * and getCmdImplTable lists the key-to-command pairs. With no default command, an unlisted key
 * gets null from both getPrototype and getDefaultImpl.
 */
package com.vellelia.yes.mid.service.data;

import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.rights.load.LoadCustomRightsDataCmd;
import com.vellelia.yes.mid.cmd.rights.load.LoadDictDataCmd;
import com.vellelia.yes.mid.cmd.rights.load.LoadDictRightsDataCmd;
import com.vellelia.yes.mid.cmd.rights.load.LoadEntryRightsDataCmd;
import com.vellelia.yes.mid.cmd.rights.load.LoadFormFieldRightsDataCmd;
import com.vellelia.yes.mid.cmd.rights.load.LoadFormOptRightsDataCmd;
import com.vellelia.yes.mid.cmd.rights.load.LoadOperatorRoleDataCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

public class LoadRightsDataService extends GeneralService<DefaultContext> {
	private static HashMap<String, IServiceCmd<?>> prototype = null;

	static {
		// Assigned after the field's null initializer has run, and before initPrototype receives
		// the map together with a fresh provider instance.
		prototype = new HashMap<String, IServiceCmd<?>>();
		initPrototype(prototype, new LoadRightsDataService());
	}

	@Override
	public String getServiceName() {
		return "LoadRightsData";
	}

	@Override
	protected Object[][] getCmdImplTable() {
		// Each row pairs a cmdKey with a new command object. Adding a command means adding a row
		// here with the key that callers will send.
		return new Object[][] { // cmdKey, serviceCmd
				{ "LoadOperatorRoleData", new LoadOperatorRoleDataCmd() },
				{ "LoadDictData", new LoadDictDataCmd() },
				{ "LoadDictRightsData", new LoadDictRightsDataCmd() },
				{ "LoadEntryRightsData", new LoadEntryRightsDataCmd() },
				{ "LoadFormFieldRightsData", new LoadFormFieldRightsDataCmd() },
				{ "LoadFormOptRightsData", new LoadFormOptRightsDataCmd() },
				{ "LoadCustomRightsData", new LoadCustomRightsDataCmd() },
		};
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmdKey) {
		return (IServiceCmd<DefaultContext>) prototype.get(cmdKey);
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new LoadRightsDataService();
	}
}
