/*
 * Renders one form document to PDF bytes using a stored report chosen by form key and report key.
 * dealArguments sets optional parameters on the context and fills the fields: the document parsed
 * from JSON, both keys, the fill flag and an optional runtime UI config. doCmd uses those fields
 * to look up the report, throwing a MetaException with a localized message when it is missing,
 * then has PrintPDF print the document and returns the bytes.
 */
package com.vellelia.yes.mid.web.cmd.attachment;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.web.util.PrintPDF;
import com.vellelia.yes.automap.struct.AbstractRuntimeUIConfig;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.common.util.UIUtil;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.report.MetaReport;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

public class DownloadPrintPDFCmd extends DefaultServiceCmd {

	/**
	 * Document rebuilt from the "doc" argument and printed as sent.
	 */
	private Document doc = null;

	private String formKey = null;

	/**
	 * Chooses which report of the form is used; read from the "reportKey" argument.
	 */
	private String reportKey = null;

	private boolean fillEmptyPrint = false;
	
	/**
	 * Null unless "uiconfig" holds a non-blank value other than "{}".
	 */
	private AbstractRuntimeUIConfig runtimeUIConfig;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		// When present, parameters are parsed into Paras and placed on the context, where the
		// printing code reads them.
		String parametersStr = TypeConvertor.toString(args.get("parameters"));
		if (parametersStr != null && !parametersStr.isEmpty()) {
			JSONObject obj = new JSONObject(parametersStr);
			Paras paras = new Paras();
			paras.fromJSON(obj);
			context.setParas(paras);
		}

		String docJSON = TypeConvertor.toString(args.get("doc"));

		this.formKey = TypeConvertor.toString(args.get("formKey"));

		// The "doc" argument is parsed unconditionally, so it must be a JSON object string.
		this.doc = new Document(null, -1L);
		JSONObject obj = new JSONObject(docJSON);
		doc.fromJSON(obj);

		this.reportKey = TypeConvertor.toString(args.get("reportKey"));
		this.fillEmptyPrint = TypeConvertor.toBoolean(args.get("fillEmptyPrint"));
		
		String uiconfigJson = TypeConvertor.toString(args.get("uiconfig"));
		// "{}" counts as no config, so an empty object creates nothing.
		if (!StringUtil.isBlankOrNull(uiconfigJson) && !"{}".equals(uiconfigJson)) {
			this.runtimeUIConfig = UIUtil.createRuntimeConfig(new JSONObject(uiconfigJson));
		}
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		IMetaFactory metaFactory = context.getVE().getMetaFactory();

		// The lookup uses an empty first argument with the form and report keys from the request.
		MetaReport report = metaFactory.getReport("", this.formKey, this.reportKey);
		// The error message names the form key, not the report key.
		if (report == null) {
			throw new MetaException(87, SimpleStringFormat.format(
					StringTable.getString(context.getEnv(), "", "NoPrintTemplateDefined"), this.formKey));
		}

		ByteArrayOutputStream baos = null;

		// The stream is closed in finally after its bytes are copied, so the returned array is
		// unaffected.
		try {
			PrintPDF printController = new PrintPDF(this.formKey, report, this.fillEmptyPrint);
			baos = printController.printPDF(context, doc, runtimeUIConfig);

			return baos.toByteArray();
		} finally {
			if (baos != null) {
				baos.close();
			}
		}
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new DownloadPrintPDFCmd();
	}

	@Override
	public String getCmd() {
		return "DownloadPrintPDF";
	}

	@Override
	public boolean getNeedServiceRight() {
		return true;
	}
}
