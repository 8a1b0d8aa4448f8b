/*
 * Returns a report definition as JSON, chosen by the group, form and report keys in the request,
 * or null when the meta factory finds none. dealArguments stores all three keys, and doCmd passes
 * them to getReport in group, form, report order. The command requires a service right.
 */
package com.vellelia.yes.mid.web.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.meta.json.SolutionSerializeContext;
import com.vellelia.yes.meta.json.util.ReportJSONHandlerUtil;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.report.MetaReport;
import com.vellelia.yigo.mid.base.DefaultContext;

public class GetReportCmd extends DefaultServiceCmd {

	private String formKey = null;
	
	private String groupKey = null;
	
	private String reportKey = null;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		this.formKey = TypeConvertor.toString(args.get("formKey"));
		this.groupKey = TypeConvertor.toString(args.get("groupKey"));
		this.reportKey = TypeConvertor.toString(args.get("reportKey"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		MetaReport report = null;
		// 查找对应表单的打印模板
		report = context.getVE().getMetaFactory().getReport(this.groupKey, this.formKey, this.reportKey);
		if (report != null) {
			// Reports are serialized with ReportJSONHandlerUtil, not with the UI handler that the
			// other lookup commands use.
			return ReportJSONHandlerUtil.build(report, new SolutionSerializeContext(context.getVE()));
		}
		return null;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetReportCmd();
	}
	
	@Override
	public String getCmd() {
		return "GetForm";
	}
	
	@Override
	public boolean getNeedServiceRight() {
		return true;
	}
}
