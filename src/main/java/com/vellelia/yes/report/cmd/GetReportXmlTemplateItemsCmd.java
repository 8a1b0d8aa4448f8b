/*
 * Service command "GetReportXmlTemplateItems" reads cpFormKey in dealArguments. doCmd then
 * returns, without change, the result of the context's report template IO for that key.
 * dealArguments must precede doCmd, or the key passed on is null.
 */
package com.vellelia.yes.report.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.report.io.ReportTemplateIOFactory;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

public class GetReportXmlTemplateItemsCmd extends DefaultServiceCmd{

	private String cpFormKey = null;
	
	@Override
	public void dealArguments(DefaultContext defaultContext, StringHashMap<Object> arg) throws Throwable {
		cpFormKey = TypeConvertor.toString(arg.get("cpFormKey"));
	}

	@Override
	public Object doCmd(DefaultContext defaultContext) throws Throwable {
		return ReportTemplateIOFactory.getReportTemplateIO(defaultContext).getReportXmlTemplateItems(defaultContext, cpFormKey);
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetReportXmlTemplateItemsCmd();
	}

	@Override
	public String getCmd() {
		return "GetReportXmlTemplateItems";
	}

}
