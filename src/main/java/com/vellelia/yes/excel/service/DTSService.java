/*
 * Serves the Excel import commands under the service name DTS, mapping each command name to one
 * command object. A static block builds one shared prototype map when the class loads, filled by
 * initPrototype from a throwaway instance. Every instance, including those from newInstance, looks
 * commands up in that same map.
 */
package com.vellelia.yes.excel.service;

import com.vellelia.yes.excel.cmd.normal.ImportExcelWithFormulaCmd;
import com.vellelia.yes.excel.cmd.normal.UploadImportExcelCmd;
import com.vellelia.yes.excel.cmd.normal.UploadSingleImportExcelCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

/**
 * The data transfer service ("DTS") of the client's Excel imports (RemoteDTSServiceProxy): the
 * uploaded files come as the request's file items.
 */
public class DTSService extends GeneralService<DefaultContext> {

	/**
	 * Static, so all instances share it.
	 */
	private static HashMap<String, IServiceCmd<?>> prototype = null;

	static {
		prototype = new HashMap<String, IServiceCmd<?>>();
		initPrototype(prototype, new DTSService());
	}

	@Override
	public String getServiceName() {
		return "DTS";
	}

	@Override
	protected Object[][] getCmdImplTable() {
		return new Object[][] {
				{ "ImportExcel", new UploadImportExcelCmd() },
				{ "SingleImportExcel", new UploadSingleImportExcelCmd() },
				{ "ImportData", new ImportExcelWithFormulaCmd() } };
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		// No fallback command is given for names outside the table.
		return null;
	}

	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmdName) {
		// An unknown command name gives null; the cast is unchecked because the map holds
		// wildcard-typed commands.
		return (IServiceCmd<DefaultContext>) prototype.get(cmdName);
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new DTSService();
	}
}
