/*
 * Declares WebPrintService, whose commands produce PDF output for printing from the web client. A
 * static table built once at class load maps each command name to its command object.
 */
package com.vellelia.yes.mid.web.service;

import com.vellelia.yes.mid.web.cmd.PrintPDFCmd;
import com.vellelia.yes.mid.web.cmd.PrintGridPDFCmd;
import com.vellelia.yes.mid.web.cmd.BatchPrintPDFCmd;
import com.vellelia.yes.mid.web.cmd.AutoPrintPDFCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

/**
 * Printing from the web client: a form's document, a grid, a batch of documents and the automatic print, each as PDF.
 */
public class WebPrintService extends GeneralService<DefaultContext> {

	/**
	 * Shared by all instances and filled only in the static block below.
	 */
	private static HashMap<String, IServiceCmd<?>> prototype = null;

	static {
		prototype = new HashMap<String, IServiceCmd<?>>();
		GeneralService.initPrototype(prototype, new WebPrintService());
	}

	public String getServiceName() {
		return "WebPrintService";
	}

	public IServiceProvider<DefaultContext> newInstance() {
		return new WebPrintService();
	}

	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmd) {
		// An unlisted command name returns null, and the context is ignored.
		return (IServiceCmd<DefaultContext>) prototype.get(cmd);
	}

	protected Object[][] getCmdImplTable() {
		// The client addresses a command by the string on the left, such as "PrintGrid", not by
		// the class name. Four commands are listed.
		return new Object[][] {
				{ "Print", new PrintPDFCmd() },
				{ "PrintGrid", new PrintGridPDFCmd() },
				{ "BatchPrintPDF", new BatchPrintPDFCmd() },
				{ "AutoPrintPDF", new AutoPrintPDFCmd() }
		};
	}

	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		// No default command applies when a name is unknown.
		return null;
	}
}
