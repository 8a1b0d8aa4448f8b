/*
 * Registers a single command, UploadLogs, for log uploads, and also uses UploadLogsCmd as the
 * default. A static block builds the shared prototype map once, when the class loads, from a new
 * instance through initPrototype. getPrototype reads that map for each request.
 */
package com.vellelia.yes.mid.file.service;

import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yes.mid.web.cmd.logs.UploadLogsCmd;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

public class UploadLogsService extends GeneralService<DefaultContext> {
	
	private static HashMap<String, IServiceCmd<?>> prototype = null;
    
    public UploadLogsService() {
    	
    }
    
    static {
    	prototype = new HashMap<>();
    	// The instance made here only seeds the map and is not kept.
    	initPrototype(prototype, new UploadLogsService());
    }

	@Override
	public String getServiceName() {
		return "UploadLogs";
	}

	@Override
	protected Object[][] getCmdImplTable() {
		// The table holds one row, pairing the name "UploadLogs" with its command object.
		return new Object[][]{{"UploadLogs", new UploadLogsCmd()}};
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		// The same command class serves as the fallback, as a new object separate from the one in
		// the table.
		return (IServiceCmd) new UploadLogsCmd();
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new UploadLogsService();
	}

	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmd) {
		// A name with no entry returns null.
		return (IServiceCmd<DefaultContext>) prototype.get(cmd);
	}
}
