/*
 * Prints one client-supplied document as a PDF using a stored report chosen by form key and report
 * key. dealArguments must run before doCmd: it installs optional parameters on the context,
 * rebuilds the document from JSON, and reads the report key, the two print flags and an optional
 * UI config. doCmd resolves the report through the metadata factory and hands it, the flags, the
 * document and the UI config to PrintPDF, returning the PDF bytes.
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

/**
 * 下载打印模板生成的pdf
 *
 */
public class DownloadPrintPDFCmd extends DefaultServiceCmd {
	private Document doc = null;
	private String formKey = null;
	/**
	 * Selects which stored report of the form is used for printing.
	 */
	private String reportKey = null;
	private boolean fillEmptyPrint = false;
	private boolean printSelect = false;
	/**
	 * Stays null unless a non-blank UI config other than "{}" is supplied.
	 */
	private AbstractRuntimeUIConfig runtimeUIConfig;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		//创建context上的paras
		String parameters = TypeConvertor.toString(args.get("parameters"));
		// Parameters replace the context's only when a non-empty string is given.
		if(parameters != null && !parameters.isEmpty()){
			JSONObject json = new JSONObject(parameters);
			Paras paras = new Paras();
			paras.fromJSON(json);
			context.setParas(paras);
		}		
		
		String docStr = TypeConvertor.toString(args.get("doc"));
		this.formKey = TypeConvertor.toString(args.get("formKey"));
		
		this.doc = new Document(null,-1L);
		// The "doc" argument has to be a JSON object string, because it is parsed without any
		// emptiness check.
		JSONObject docJson = new JSONObject(docStr);
		this.doc.fromJSON(docJson);
		
		this.reportKey = TypeConvertor.toString(args.get("reportKey"));
		
		this.fillEmptyPrint = TypeConvertor.toBoolean(args.get("fillEmptyPrint"));
		
		this.printSelect = TypeConvertor.toBoolean(args.get("printSelect"));
		
		String uiConfig = TypeConvertor.toString(args.get("uiconfig"));
		// "{}" counts as no config, so the printer receives a null runtimeUIConfig.
		if (!StringUtil.isBlankOrNull(uiConfig) && !"{}".equals(uiConfig)) {
			JSONObject uiConfigJson = new JSONObject(uiConfig);
			this.runtimeUIConfig = UIUtil.createRuntimeConfig(uiConfigJson);
		}
	}


	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		IMetaFactory factory = context.getVE().getMetaFactory();
		// The empty first argument is passed unchanged; only form key and report key select the
		// report.
		MetaReport reportDefine = factory.getReport("", formKey, reportKey);

		if (reportDefine == null) {// 打印模板为空
			throw new MetaException(MetaException.NO_PRINT_TEMPLATE_DEFINED, SimpleStringFormat.format(
					StringTable.getString(context.getEnv(), "", "NoPrintTemplateDefined"), this.formKey));
		}

		ByteArrayOutputStream out = null;
		try {
			// The bytes are copied out with toByteArray before the finally block closes the
			// stream.
			out = new PrintPDF(formKey, reportDefine, fillEmptyPrint, printSelect).printPDF(context, this.doc, runtimeUIConfig);
			return out.toByteArray();
		} finally {
			if (null != out) {
				out.close();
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
