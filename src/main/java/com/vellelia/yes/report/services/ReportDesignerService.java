/*
 * Exposes the report designer commands as a service named ReportDesignerService. getCmdImplTable
 * pairs each command key with the command object that handles it. getPrototype looks the key up in
 * a static map that is filled once when the class loads. An unknown key gets null from
 * getPrototype, and getDefaultImpl also returns null, so no fallback command is defined.
 */
package com.vellelia.yes.report.services;

import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yes.report.cmd.DeleteReportTemplateCmd;
import com.vellelia.yes.report.cmd.GetAllFormItemsCmd;
import com.vellelia.yes.report.cmd.GetDictItemsCmd;
import com.vellelia.yes.report.cmd.GetReportDBTemplateItemsCmd;
import com.vellelia.yes.report.cmd.GetReportTemplateCmd;
import com.vellelia.yes.report.cmd.GetReportXmlTemplateItemsCmd;
import com.vellelia.yes.report.cmd.NewReportTemplateCmd;
import com.vellelia.yes.report.cmd.SaveReportTemplateCmd;
import com.vellelia.yes.report.cmd.TemplatePreviewCmd;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

public class ReportDesignerService extends GeneralService<DefaultContext> {

	/**
	 * Shared by all instances. It is filled once in the static initializer and afterwards only
	 * read by this class.
	 */
	private static HashMap<String, IServiceCmd<?>> prototype = null;

	static {
		prototype = new HashMap<String, IServiceCmd<?>>();
		initPrototype(prototype, new ReportDesignerService());
	}

	public String getServiceName() {
		return "ReportDesignerService";
	}

	public IServiceProvider<DefaultContext> newInstance() {
		return new ReportDesignerService();
	}

	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmdKey) {
		return (IServiceCmd<DefaultContext>) prototype.get(cmdKey);
	}

	/**
	 * To add a command, add a key/command pair here; the key is the string that getPrototype is
	 * later asked for.
	 */
	protected Object[][] getCmdImplTable() {
		return new Object[][] {
				{ "NewReportTemplate", new NewReportTemplateCmd() },
				{ "GetReportTemplate", new GetReportTemplateCmd() },
				{ "SaveReportTemplate", new SaveReportTemplateCmd() },
				{ "DeleteReportTemplate", new DeleteReportTemplateCmd() },
				{ "GetAllFormItems", new GetAllFormItemsCmd() },
				{ "GetDictItems", new GetDictItemsCmd() },
				{ "GetReportXmlTemplateItems", new GetReportXmlTemplateItemsCmd() },
				{ "GetReportDBTemplateItems", new GetReportDBTemplateItemsCmd() },
				{ "TemplatePreview", new TemplatePreviewCmd() },
			};
	}

	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return null;
	}
}
