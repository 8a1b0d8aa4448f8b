/*
 * Registers the PureDictView service, whose EnabledDict and GetDBKey commands are handled by
 * EnabledDictCmd and GetDataObjectKeyCmd. The prototype map is static, is filled once at class
 * load via GeneralService.initPrototype, and is read by getPrototype with an exact name match;
 * unknown names yield null because getDefaultImpl returns null.
 */
package com.vellelia.yes.portal.service;

import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yes.mid.cmd.dict.EnabledDictCmd;
import com.vellelia.yes.portal.cmd.GetDataObjectKeyCmd;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

public class PureDictViewService extends GeneralService<DefaultContext> {
	private static HashMap<String, IServiceCmd<?>> prototype = null;
	static {
		prototype = new HashMap<String, IServiceCmd<?>>();
		GeneralService.initPrototype(prototype, new PureDictViewService());
	}
	
	@Override
	public String getServiceName() {
		return "PureDictView";
	}
	
	@Override
	protected Object[][] getCmdImplTable() {
		return new Object[][] {
				{ "EnabledDict", new EnabledDictCmd() },
				{ "GetDBKey", new GetDataObjectKeyCmd() }
		};
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmd) {
		return (IServiceCmd<DefaultContext>) prototype.get(cmd);
	}
	
	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		// Returns a fresh provider, while the prototype map stays shared through the static field.
		return new PureDictViewService();
	}
}
