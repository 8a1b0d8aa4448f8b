/*
 * Service command "DeleteReportTemplate" removes a stored report template. dealArguments must run
 * first to store the reportKey argument. doCmd then passes that key to the template IO that
 * ReportTemplateIOFactory picks for the context.
 */
package com.vellelia.yes.report.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.report.io.ReportTemplateIOFactory;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

public class DeleteReportTemplateCmd extends DefaultServiceCmd{
	
	private String reportKey = null;

	@Override
	public void dealArguments(DefaultContext defaultContext, StringHashMap<Object> arg) throws Throwable {
		reportKey = TypeConvertor.toString(arg.get("reportKey"));
	}

	@Override
	public Object doCmd(DefaultContext defaultContext) throws Throwable {
		ReportTemplateIOFactory.getReportTemplateIO(defaultContext).deleteReportTemplate(defaultContext, reportKey);
		// The result is true once the delete call returns; a failure inside it propagates as a
		// Throwable, not as a false result.
		return true;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new DeleteReportTemplateCmd();
	}

	@Override
	public String getCmd() {
		return "DeleteReportTemplate";
	}

}
