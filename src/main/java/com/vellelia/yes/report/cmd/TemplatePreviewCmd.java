/*
 * Renders a PDF preview of a document with stored report templates and returns it as Base64 text.
 * dealArguments may load system parameters into the context, rebuilds a Document from JSON, and
 * lets PrintPDF split the reportKey argument into a key list. It also reads two print flags and
 * builds a UI config when one is sent. doCmd loads the matching stored reports, prints them with
 * PrintPDF and encodes the bytes.
 */
package com.vellelia.yes.report.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.Base64;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.web.util.PrintPDF;
import com.vellelia.yes.report.io.ReportTemplateIOFactory;
import com.vellelia.yes.automap.struct.AbstractRuntimeUIConfig;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.common.util.UIUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.json.JSONObject;

public class TemplatePreviewCmd extends DefaultServiceCmd{

	private Document doc = null;
	private String formKey = null;
	private List<String> reportKeys = null;
	private boolean fillEmptyPrint = false;
	private boolean printSelect = false;
	private AbstractRuntimeUIConfig runtimeUIConfig;
	
	@Override
	public void dealArguments(DefaultContext defaultContext, StringHashMap<Object> arg) throws Throwable {
		String paramstr = TypeConvertor.toString(arg.get("parameters"));
		// Parameters are optional; when present, they are set on the context before the preview is
		// printed.
		if (paramstr!=null && !paramstr.isEmpty()){
			JSONObject paramJsonObj = new JSONObject(paramstr);
			Paras sysParas = new Paras();
			sysParas.fromJSON(paramJsonObj);
			defaultContext.setParas(sysParas);
		}
		String json = TypeConvertor.toString(arg.get("doc"));
		this.formKey = TypeConvertor.toString(arg.get("formKey"));
		// The Document starts with a null first argument and -1, then takes its content from the
		// doc JSON, which is parsed on every call.
		doc = new Document(null, -1L);
		JSONObject docJson = new JSONObject(json);
		doc.fromJSON(docJson);
		this.reportKeys = PrintPDF.transReportKeyList(TypeConvertor.toString(arg.get("reportKey")));
		this.fillEmptyPrint = TypeConvertor.toBoolean(arg.get("fillEmptyPrint"));
		this.printSelect = TypeConvertor.toBoolean(arg.get("printSelect"));
		String uiConfig = TypeConvertor.toString(arg.get("uiconfig"));
		// A blank or "{}" config leaves runtimeUIConfig null, and it is passed to printPDF as
		// null.
		if(!StringUtil.isBlankOrNull(uiConfig) && !"{}".equals(uiConfig)){
			JSONObject jo = new JSONObject(uiConfig);
			runtimeUIConfig = UIUtil.createRuntimeConfig(jo);
		}
	}

	@Override
	public Object doCmd(DefaultContext defaultContext) throws Throwable {
		List dbReports = ReportTemplateIOFactory.getReportTemplateIO(defaultContext)
				.getDBMetaReports(formKey, reportKeys, defaultContext);
		ByteArrayOutputStream out = null;
		try {
			PrintPDF pdf = new PrintPDF(formKey, dbReports, fillEmptyPrint, printSelect);
			out = pdf.printPDF(defaultContext, doc, this.runtimeUIConfig);
			// The bytes become a String through the platform default charset.
			byte[] arr = Base64.encode(out.toByteArray());
			return new String(arr);
		} finally {
			// The stream is closed even when encoding throws, but only if printPDF returned one.
			if (out != null) {
				out.close();
			}
		}
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new TemplatePreviewCmd();
	}

	@Override
	public String getCmd() {
		return "TemplatePreview";
	}
	
	public boolean getNeedServiceRight() {
		return true;
	}

}
