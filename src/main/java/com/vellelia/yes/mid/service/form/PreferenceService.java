/*
 * Registers the Preference service with commands to load and save preferences, found by name.
 */
package com.vellelia.yes.mid.service.form;

import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.form.preference.LoadPreferenceCmd;
import com.vellelia.yes.mid.cmd.form.preference.SavePreferenceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

public class PreferenceService extends GeneralService<DefaultContext> {

	/**
	 * Shared across instances and set up once at class load via GeneralService.initPrototype with
	 * a new PreferenceService.
	 */
	private static HashMap<String, IServiceCmd<?>> prototype = null;

	static {
		prototype = new HashMap<String, IServiceCmd<?>>();

		GeneralService.initPrototype(prototype, new PreferenceService());
	}

	@Override
	public String getServiceName() {
		return "Preference";
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new PreferenceService();
	}

	@SuppressWarnings("unchecked")
	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmd) {
		// Looks the name up directly; missing names give null.
		return (IServiceCmd<DefaultContext>) prototype.get(cmd);
	}

	@Override
	protected Object[][] getCmdImplTable() {
		// Binds LoadPreference and SavePreference to their command objects.
		return new Object[][] { 
				{ "LoadPreference", new LoadPreferenceCmd() }, 
				{ "SavePreference", new SavePreferenceCmd() } 
				};
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		// No default command; null is returned.
		return null;
	}
}
