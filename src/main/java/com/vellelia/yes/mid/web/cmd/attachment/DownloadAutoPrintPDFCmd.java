/*
 * Renders one client-supplied document as a PDF, using a report template generated from the form's
 * metadata instead of a stored report. dealArguments must run before doCmd: it installs optional
 * parameters on the context, rebuilds the document from JSON, reads the two print flags and an
 * optional UI config. doCmd builds the default report from the form, its data object and the data
 * object's status collection. It hands the report, flags, document and UI config to PrintPDF and
 * returns the PDF bytes.
 */
package com.vellelia.yes.mid.web.cmd.attachment;

import com.vellelia.yes.automap.print.template.ReportDomUtil;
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
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.report.MetaReport;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

/**
 * 获取表单自动生成的打印模板
 *
 */
public class DownloadAutoPrintPDFCmd extends DefaultServiceCmd {
	/**
	 * Rebuilt from the "doc" JSON in dealArguments and printed as-is in doCmd.
	 */
	private Document doc = null;
	private String formKey = null;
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
		// The context's parameters are replaced only when a non-empty parameters string is given;
		// otherwise they are left as they were.
		if(parameters != null && !parameters.isEmpty()){
			JSONObject json = new JSONObject(parameters);
			Paras paras = new Paras();
			paras.fromJSON(json);
			context.setParas(paras);
		}
		
		String docStr = TypeConvertor.toString(args.get("doc"));
		this.formKey = TypeConvertor.toString(args.get("formKey"));
		this.doc = new Document(null, -1L);
		// The "doc" argument has to be a JSON object string, because it is parsed without any
		// emptiness check.
		JSONObject docJson = new JSONObject(docStr);
		this.doc.fromJSON(docJson);
		
		this.fillEmptyPrint = TypeConvertor.toBoolean(args.get("fillEmptyPrint"));
		
		this.printSelect = TypeConvertor.toBoolean(args.get("printSelect"));
		
		String uiConfig = TypeConvertor.toString(args.get("uiconfig"));
		// An empty object "{}" is treated like no config, so runtimeUIConfig stays null.
		if (!StringUtil.isBlankOrNull(uiConfig) && !"{}".equals(uiConfig)) {
			JSONObject uiConfigJson = new JSONObject(uiConfig);
			this.runtimeUIConfig = UIUtil.createRuntimeConfig(uiConfigJson);
		}
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		IMetaFactory factory = context.getVE().getMetaFactory();
		MetaForm mf = factory.getMetaForm(formKey);
		MetaDataObject dataObject = MetaUtil.getDataObject(factory, mf);
		// The report is built from metadata on every call, so a change to the form is reflected
		// without a stored template.
		MetaReport reportDefine = ReportDomUtil.createDefaultReport(mf.getKey(), mf.getCaption(), mf, dataObject,
				MetaUtil.getStatusCollection(factory, dataObject));

		if (reportDefine == null) {
			throw new MetaException(MetaException.NO_PRINT_TEMPLATE_DEFINED, SimpleStringFormat.format(
					StringTable.getString(context.getVE().getEnv(), "", "NoPrintTemplateDefined"), this.formKey));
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
		return new DownloadAutoPrintPDFCmd();
	}

	@Override
	public String getCmd() {
		return "DownloadAutoPrintPDF";
	}

	@Override
	public boolean getNeedServiceRight() {
		return true;
	}
}
