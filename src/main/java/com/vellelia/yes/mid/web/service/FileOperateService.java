/*
 * Registers the "FileOperate" service and looks up its commands by name. The static block creates
 * one shared prototype map and passes it, with a new instance, to GeneralService.initPrototype.
 * getCmdImplTable pairs "ImportExcel" and "SingleImportExcel" with their implementations, and
 * getPrototype returns null for any name the map lacks.
 */
package com.vellelia.yes.mid.web.service;

import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

public class FileOperateService extends GeneralService<DefaultContext>{

    static private HashMap<String, IServiceCmd<?>> prototype = null;
	
	static {
		prototype = new HashMap<String, IServiceCmd<?>>();
		GeneralService.initPrototype(prototype, new FileOperateService());
	}

	public FileOperateService() {
	}

	public String getServiceName() {
		return "FileOperate";
	}

	public IServiceProvider<DefaultContext> newInstance() {
		return new FileOperateService();
	}

	public IServiceCmd<DefaultContext> getPrototype(
			DefaultContext context, String cmd) {
		return (IServiceCmd<DefaultContext>) prototype.get(cmd);
	}

	protected Object[][] getCmdImplTable() {
		return new Object[][] {
				{ "ImportExcel", new ImportExcelImpl() },
				{ "SingleImportExcel", new SingleImportExcelImpl() }
		};
	}

	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return null;
	}
}
