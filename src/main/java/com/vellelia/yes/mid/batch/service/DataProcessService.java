/*
 * Registers the "DataProcess" service, whose command table has a single entry mapping "Charging"
 * to a ChargingCmd.
 */
package com.vellelia.yes.mid.batch.service;

import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

public class DataProcessService extends GeneralService<DefaultContext>{
	
	/**
	 * Shared by every instance; it is built once in the static block by initPrototype and then
	 * read by getPrototype.
	 */
	public static HashMap<String, IServiceCmd<?>> prototype = null;

	static {
		prototype = new HashMap<String, IServiceCmd<?>>();
		initPrototype(prototype, new DataProcessService());
	}

	public String getServiceName() {
		return "DataProcess";
	}

	public IServiceProvider<DefaultContext> newInstance() {
		return new DataProcessService();
	}

	protected Object[][] getCmdImplTable() {
		return new Object[][]{
				{"Charging", new ChargingCmd()}
		};
	}

	@SuppressWarnings("unchecked")
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmd) {
		// Looks up the command name directly, so an unknown name yields null, as getDefaultImpl
		// does.
		return (IServiceCmd<DefaultContext>) prototype.get(cmd);
	}

	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return null;
	}
}
