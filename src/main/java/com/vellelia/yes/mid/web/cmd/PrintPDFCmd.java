/*
 * Renders a document through a form's report layouts into a PDF and returns the bytes as a Base64
 * string. dealArguments parses the request: optional user parameters set on the context, the
 * document JSON, the report key list, two print flags and an optional runtime UI config. doCmd
 * then resolves the reports and prints with these fields, so the two calls must run in that order
 * on one instance.
 */
package com.vellelia.yes.mid.web.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.Base64;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.web.util.PrintPDF;
import com.vellelia.yes.automap.struct.AbstractRuntimeUIConfig;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.common.util.UIUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.json.JSONObject;

public class PrintPDFCmd extends DefaultServiceCmd {
	private Document doc = null;

	private String formKey = null;

	private List<String> reportKeys = null;

	private boolean fillEmptyPrint = false;

	private boolean printSelect = false;

	private AbstractRuntimeUIConfig runtimeUIConfig = null;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> paramMap) throws Throwable {
		String json = TypeConvertor.toString(paramMap.get("parameters"));
		// User parameters are applied to the context only when the "parameters" value is present
		// and non-empty; otherwise the context keeps its existing paras.
		if (json != null && !json.isEmpty()) {
			JSONObject paramJSON = new JSONObject(json);
			Paras paras = new Paras();
			paras.fromJSON(paramJSON);
			context.setParas(paras);
		}
		String docdata = TypeConvertor.toString(paramMap.get("doc"));
		this.formKey = TypeConvertor.toString(paramMap.get("formKey"));
		// The document starts with null and -1L and takes its content entirely from the "doc"
		// JSON.
		this.doc = new Document(null, -1L);
		// "doc" must be JSON object text; org.json throws when it cannot parse it.
		JSONObject docJSON = new JSONObject(docdata);
		this.doc.fromJSON(docJSON);
		this.reportKeys = PrintPDF.transReportKeyList(TypeConvertor.toString(paramMap.get("reportKey")));
		this.fillEmptyPrint = TypeConvertor.toBoolean(paramMap.get("fillEmptyPrint"));
		this.printSelect = TypeConvertor.toBoolean(paramMap.get("printSelect"));
		String sUIConfigJSON = TypeConvertor.toString(paramMap.get("uiconfig"));
		// A blank value or the literal "{}" leaves runtimeUIConfig null, and that null is passed
		// on to printPDF.
		if (!StringUtil.isBlankOrNull(sUIConfigJSON) && !"{}".equals(sUIConfigJSON)) {
			JSONObject uiConfigJSON = new JSONObject(sUIConfigJSON);
			this.runtimeUIConfig = UIUtil.createRuntimeConfig(uiConfigJSON);
		}
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		List reports = PrintPDF.getMetaReports(this.formKey, this.reportKeys, context);
		ByteArrayOutputStream baos = null;
		try {
			PrintPDF further = new PrintPDF(this.formKey, reports, this.fillEmptyPrint, this.printSelect);
			baos = further.printPDF(context, this.doc, this.runtimeUIConfig);
			// The whole PDF is returned as one Base64 string built in memory.
			return new String(Base64.encode(baos.toByteArray()));
		} finally {
			// The stream is closed in finally, after the return value has already been computed.
			if (baos != null)
				baos.close();
		}
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new PrintPDFCmd();
	}

	@Override
	public String getCmd() {
		// The command is registered as "Print", not "PrintPDF".
		return "Print";
	}

	@Override
	public boolean getNeedServiceRight() {
		return true;
	}
}
