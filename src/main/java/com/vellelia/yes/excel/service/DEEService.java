/*
 * Provides the service named DEE, which answers command lookups from one static name-to-command
 * table filled once, when the class loads, via initPrototype.
 */
package com.vellelia.yes.excel.service;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.excel.cmd.dee.DescribeCmd;
import com.vellelia.yes.excel.cmd.dee.ImportDEEDataCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

public class DEEService extends GeneralService<DefaultContext> {

	/**
	 * Static, so every DEEService instance reads the same table.
	 */
	private static HashMap<String, IServiceCmd<?>> prototype = null;

	static {
		prototype = new HashMap<String, IServiceCmd<?>>();
		// Runs once per class load; a throwaway instance is handed to initPrototype to fill the
		// table.
		initPrototype(prototype, new DEEService());
	}

	@Override
	public String getServiceName() {
		return "DEE";
	}

	@Override
	protected Object[][] getCmdImplTable() {
		return new Object[][] { 
				{ "Import", new ImportDEEDataCmd() }, 
				{ "describe", new DescribeCmd() } 
		};
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		// Gives a fresh ImportDEEDataCmd on each call.
		return new ImportDEEDataCmd();
	}

	@Override
	public void checkSecurity(DefaultContext context, String cmdName, StringHashMap<Object> detail) throws Throwable {
		super.checkSecurity(context, cmdName, detail);
	}

	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmdName) {
		// Exact-name map lookup, so an unregistered name yields null; the cast is unchecked.
		return (IServiceCmd<DefaultContext>) prototype.get(cmdName);
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		// New instances still share the static table.
		return new DEEService();
	}
}
