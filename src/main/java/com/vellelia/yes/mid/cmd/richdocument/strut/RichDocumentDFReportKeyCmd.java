/*
 * Finds the key of the default report template for a form. The form key comes from the arguments,
 * and the meta factory is asked first for the form's report list, then for the report with empty
 * values in the other two lookup arguments. Unlike the rich document commands, this one needs only
 * a DefaultContext.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.report.MetaReport;
import com.vellelia.yigo.mid.base.DefaultContext;

public class RichDocumentDFReportKeyCmd extends DefaultServiceCmd{

	public static final String CMD = "RichDocumentDFReportKey";
	private String formKey = null;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
		this.formKey = TypeConvertor.toString(arguments.get("formKey"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		// A missing report list and a missing report both raise the same exception message.
		if (metaFactory.getReportSubList(formKey) == null) {
			throw new Exception("默认模板未定义");
		}
		MetaReport report = metaFactory.getReport("", formKey, "");
		if (report == null) {
			throw new Exception("默认模板未定义");
		}
		return report.getKey();
	}

	@Override
	public String getCmd() {
		return CMD;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new RichDocumentDFReportKeyCmd();
	}

}
