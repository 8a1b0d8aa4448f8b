/*
 * Renders a form's print report into JSON. dealArguments must run first: it decodes the request's
 * parameters, document, form key, report key and optional UI config into fields. doCmd then loads
 * the report metadata, reloads the document with pagination ignored, fills an OutputPageSet
 * through a FillPolicy and returns that page set as JSON.
 */
package com.vellelia.yes.mid.web.cmd.mobile;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.report.MidQueryProxy;
import com.vellelia.yes.report.ReportDataSource;
import com.vellelia.yes.report.fill.FillPolicy;
import com.vellelia.yes.report.output.OutputPageSet;
import com.vellelia.yes.automap.struct.AbstractRuntimeUIConfig;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.common.util.UIUtil;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.report.MetaReport;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.util.DocumentUtil;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.usrpara.Paras;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class PrintToJSONCmd extends DefaultServiceCmd {

	private Document doc = null;
	private String formKey = null;
	private String reportKey = null;

	private AbstractRuntimeUIConfig runtimeUIConfig;

	public PrintToJSONCmd() {
		super();

	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
		String jsonstring = null;
		JSONObject object = null;

		// Parameters are optional: when they are absent or empty, the context keeps the Paras it
		// already has.
		jsonstring = TypeConvertor.toString(arguments.get("parameters"));
		if (jsonstring != null && !jsonstring.isEmpty()) {
			object = new JSONObject(jsonstring);
			Paras paras = new Paras();
			paras.fromJSON(object);
			context.setParas(paras);
		}

		jsonstring = TypeConvertor.toString(arguments.get("doc"));

		this.formKey = TypeConvertor.toString(arguments.get("formKey"));

		// The doc argument is required, because unlike parameters it is parsed without an
		// emptiness check and loaded into this fresh Document.
		this.doc = new Document(null, -1);

		object = new JSONObject(jsonstring);
		this.doc.fromJSON(object);

		this.reportKey = TypeConvertor.toString(arguments.get("reportKey"));

		String uiconfig = TypeConvertor.toString(arguments.get("uiconfig"));

		// A blank value or the literal "{}" leaves runtimeUIConfig unset, so the data source
		// receives whatever the field already holds, null on a new command.
		if (!StringUtil.isBlankOrNull(uiconfig) && !"{}".equals(uiconfig)) {
			JSONObject json = new JSONObject(uiconfig);

			this.runtimeUIConfig = UIUtil.createRuntimeConfig(json);
		}
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		VE ve = context.getVE();

		IMetaFactory metaFactory = ve.getMetaFactory();

		MetaReport reportMeta = metaFactory.getReport("", formKey, reportKey);

		// A missing template stops the command with NO_PRINT_TEMPLATE_DEFINED, and the localized
		// message carries the form key.
		if (reportMeta == null) {
			throw new MetaException(MetaException.NO_PRINT_TEMPLATE_DEFINED,
					SimpleStringFormat.format(
							StringTable.getString(context.getEnv(), "", "NoPrintTemplateDefined"),
							new Object[] { formKey }));
		}

		OutputPageSet myOutputPageSet = new OutputPageSet();

		MidQueryProxy queryProxy = new MidQueryProxy(context, formKey);

		// The report reads the document reloaded here with pagination ignored, not the one decoded
		// from the request.
		this.doc = DocumentUtil.reloadDocumentIgnorePagination(formKey, this.doc, context);

		ReportDataSource dataSource = new ReportDataSource(context.getVE(), queryProxy, this.doc,
				context.getParas(), formKey, this.runtimeUIConfig);

		FillPolicy fp = new FillPolicy(reportMeta, dataSource, context.getParas());
		fp.fill(myOutputPageSet);

		return myOutputPageSet.toJSON();
	}

	public IServiceCmd<DefaultContext> newInstance() {
		return new PrintToJSONCmd();
	}

	public String getCmd() {
		return "PrintToJSON";
	}

	public boolean getNeedServiceRight() {
		return true;
	}
}
