/*
 * Service command "GetReportTemplate" reads reportKey in dealArguments. doCmd then returns,
 * without change, whatever the context's report template IO yields for that key. Run dealArguments
 * first, or the IO receives null.
 */
package com.vellelia.yes.report.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.report.io.ReportTemplateIOFactory;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

public class GetReportTemplateCmd extends DefaultServiceCmd{
	
	private String reportKey = null;
	
	@Override
	public void dealArguments(DefaultContext defaultContext, StringHashMap<Object> arg) throws Throwable {
		reportKey = TypeConvertor.toString(arg.get("reportKey"));
	}

	@Override
	public Object doCmd(DefaultContext defaultContext) throws Throwable {
		return ReportTemplateIOFactory.getReportTemplateIO(defaultContext).getReportTemplate(defaultContext, reportKey);
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetReportTemplateCmd();
	}

	@Override
	public String getCmd() {
		return "GetReportTemplate";
	}

}
