/*
 * Service command "GetReportDBTemplateItems" reads rFormKey in dealArguments. doCmd then returns,
 * without change, whatever the context's report template IO gives for that form key. dealArguments
 * must run first; otherwise a null key is passed on.
 */
package com.vellelia.yes.report.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.report.io.ReportTemplateIOFactory;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

public class GetReportDBTemplateItemsCmd extends DefaultServiceCmd{

	private String rFormKey = null;
	
	@Override
	public void dealArguments(DefaultContext defaultContext, StringHashMap<Object> arg) throws Throwable {
		rFormKey = TypeConvertor.toString(arg.get("rFormKey"));
	}

	@Override
	public Object doCmd(DefaultContext defaultContext) throws Throwable {
		return ReportTemplateIOFactory.getReportTemplateIO(defaultContext).getReportDBTemplateItems(defaultContext, rFormKey);
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetReportDBTemplateItemsCmd();
	}

	@Override
	public String getCmd() {
		return "GetReportDBTemplateItems";
	}

}
