/*
 * Fills a report's output pages from a document sent by the client and returns the page set as
 * JSON. dealArguments decodes the request: optional parameters go onto the context, the document
 * is rebuilt from JSON, and an optional UI config is parsed. doCmd loads the report, reloads
 * tables in the document, builds a ReportDataSource from it and the context parameters, and lets a
 * FillPolicy write the pages. The command requires a service right.
 */
package com.vellelia.yes.mid.web.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.web.util.PrintUtil;
import com.vellelia.yes.report.MidQueryProxy;
import com.vellelia.yes.report.ReportDataSource;
import com.vellelia.yes.report.fill.FillPolicy;
import com.vellelia.yes.report.output.OutputPageSet;
import com.vellelia.yes.automap.struct.AbstractRuntimeUIConfig;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.common.util.UIUtil;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.report.MetaReport;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.usrpara.Paras;

import org.json.JSONObject;

public class GetOutputPageCmd extends DefaultServiceCmd {

	private Document doc = null;
	private String formKey = null;
	private String reportKey = null;
	private AbstractRuntimeUIConfig runtimeUIConfig;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		
		String paras_str = TypeConvertor.toString(args.get("parameters"));
		// Parameters are optional, and without them the context keeps whatever Paras it already
		// held, which doCmd reads back later.
		if (paras_str != null && !paras_str.isEmpty()) {
			JSONObject paras_jo = new JSONObject(paras_str);
			Paras paras = new Paras();
			paras.fromJSON(paras_jo);
			context.setParas(paras);
		}
		
		this.formKey = TypeConvertor.toString(args.get("formKey"));
		String doc_jstr = TypeConvertor.toString(args.get("doc"));

		this.doc = new Document(null, -1L);
		// Unlike the parameters and the UI config, the doc argument is parsed unconditionally.
		JSONObject doc_jo = new JSONObject(doc_jstr);
		this.doc.fromJSON(doc_jo);
		this.reportKey = TypeConvertor.toString(args.get("reportKey"));
		
		// ui config
		String uiconfig = TypeConvertor.toString(args.get("uiconfig"));
		// Blank input and the literal "{}" both leave runtimeUIConfig null, so ReportDataSource
		// gets no runtime config.
		if (!StringUtil.isBlankOrNull(uiconfig) && !"{}".equals(uiconfig)) {
			this.runtimeUIConfig = UIUtil.createRuntimeConfig(new JSONObject(uiconfig));
		}
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {

		MetaReport reportMeta = context.getVE().getMetaFactory().getReport("", this.formKey, this.reportKey);
		// A missing template is an error here, unlike the lookup commands that return null, and
		// the message names the form key.
		if (reportMeta == null) {
			throw new MetaException(MetaException.NO_PRINT_TEMPLATE_DEFINED, SimpleStringFormat.format(
					StringTable.getString(context.getEnv(), "", "NoPrintTemplateDefined"),
					this.formKey));
		}

		OutputPageSet pageSet = new OutputPageSet();
		MidQueryProxy queryProxy = new MidQueryProxy(context, this.formKey);
		// The reloaded document replaces the client's copy before the data source is built from
		// it.
		this.doc = PrintUtil.checkTableReload(this.formKey, this.doc, context, false);
		ReportDataSource ds = new ReportDataSource(context.getVE(), queryProxy, this.doc, context.getParas(),
				this.formKey, this.runtimeUIConfig);
		FillPolicy fillPolicy = new FillPolicy(reportMeta, ds, context.getParas());
		fillPolicy.fill(pageSet);

		return pageSet.toJSON();
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetOutputPageCmd();
	}

	@Override
	public String getCmd() {
		return "GetOutputPage";
	}
	
	@Override
	public boolean getNeedServiceRight() {
		return true;
	}
}
