/*
 * Dispatches export requests by command name to five command objects: CSV, Excel, template-based
 * Excel, batch Excel and dictionary export. A static block fills a class-wide prototype map once
 * by passing a new instance to initPrototype, and getPrototype looks each command up in it. There
 * is no default command, so getDefaultImpl returns null. process passes requests straight to the
 * parent.
 */
package com.vellelia.yes.mid.file.service;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.csv.cmd.normal.ExportCSVCmd;
import com.vellelia.yes.excel.cmd.normal.BatchExportExcelCmd;
import com.vellelia.yes.excel.cmd.normal.ExportDictCmd;
import com.vellelia.yes.excel.cmd.normal.ExportExcelCmd;
import com.vellelia.yes.excel.cmd.normal.ExportExcelWithTemplateCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

public class ExportFileService extends GeneralService<DefaultContext> {
	
	private static HashMap<String, IServiceCmd<?>> prototype = null;
    
    public ExportFileService() {
    	
    }
    
    static {
    	prototype = new HashMap<>();
    	initPrototype(prototype, new ExportFileService());
    }

    @Override
    public String getServiceName() {
        return "ExportFile";
    }

    @Override
    public Object process(DefaultContext context, String op, final StringHashMap<Object> parasMap) throws Throwable {
        return super.process(context, op, parasMap);
    }

    @Override
    protected Object[][] getCmdImplTable() {
        // Each row pairs the command name that callers send with the command object that handles
        // it.
        return new Object[][] {
        		new Object[] {"ExportCSV", new ExportCSVCmd()},
                new Object[] {"ExportExcel", new ExportExcelCmd()},
                new Object[] {"ExportExcelWithTemplate", new ExportExcelWithTemplateCmd()},
                new Object[] {"BatchExportExcel", new BatchExportExcelCmd()},
                new Object[] {"ExportDict", new ExportDictCmd()},
        };
    }

    @Override
    protected IServiceCmd<DefaultContext> getDefaultImpl() {
    	return null;
    }

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new ExportFileService();
	}

	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmd) {
		// Returns null for a command name that has no entry in the map.
		return (IServiceCmd<DefaultContext>) prototype.get(cmd);
	}
}
