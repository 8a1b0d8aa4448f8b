/*
 * Declares the DealWithDocument service, whose single command, NewDocument, is looked up by name.
 * The lookup uses a static table that is built once when the class loads.
 */
package com.vellelia.yes.mid.web.service;

import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

/**
 * Documents made on the server for the web client: NewDocument gives a new document of a form.
 */
public class DealWithDocumentService extends GeneralService<DefaultContext> {

	/**
	 * Shared by all instances; in the shown code it is written only in the static block and read
	 * only by getPrototype.
	 */
	private static HashMap<String, IServiceCmd<?>> prototype = null;

	static {
		prototype = new HashMap<String, IServiceCmd<?>>();
		// initPrototype receives a fresh instance of this service to fill the table.
		GeneralService.initPrototype(prototype, new DealWithDocumentService());
	}

	public String getServiceName() {
		return "DealWithDocument";
	}

	public IServiceProvider<DefaultContext> newInstance() {
		return new DealWithDocumentService();
	}

	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmd) {
		// Returns null for a command name that is not in the table. The context argument is not
		// consulted.
		return (IServiceCmd<DefaultContext>) prototype.get(cmd);
	}

	protected Object[][] getCmdImplTable() {
		return new Object[][] {
				{ "NewDocument", new NewDocumentCmd(this) }
		};
	}

	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		// There is no fallback command, so an unknown name has no handler here.
		return null;
	}
}
