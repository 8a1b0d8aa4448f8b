/*
 * Renders one form document to PDF bytes with a report built from the form's metadata rather than
 * a stored report definition. dealArguments parses the request into the context's parameters and
 * into fields: document, form key, fill flag and optional UI config. doCmd relies on those fields;
 * it loads the form and its data object, builds a default report from them, and hands report and
 * document to PrintPDF. If no report can be built, a MetaException with a localized message is
 * thrown.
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

public class DownloadAutoPrintPDFCmd extends DefaultServiceCmd {
	
	/**
	 * Document rebuilt from the "doc" argument and printed as sent, not reloaded from the
	 * database.
	 */
	private Document doc = null;

	private String formKey = null;
	
	/**
	 * Read from the "fillEmptyPrint" argument and passed unchanged to the PrintPDF constructor.
	 */
	private boolean fillEmptyPrint = false;
	
	/**
	 * Stays null when the "uiconfig" argument is absent, blank or "{}".
	 */
	private AbstractRuntimeUIConfig runtimeUIConfig;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		// Parameters are optional; when present they are parsed into Paras and set on the context
		// before printing.
		String parametersStr = TypeConvertor.toString(args.get("parameters"));
		if(parametersStr != null && !parametersStr.isEmpty()){
			JSONObject obj = new JSONObject(parametersStr);
			Paras paras = new Paras();
			paras.fromJSON(obj);
			context.setParas(paras);
		}
		
		String docJSON = TypeConvertor.toString(args.get("doc"));
		
		this.formKey = TypeConvertor.toString(args.get("formKey"));
		
		// The "doc" argument is parsed without a check, so it must hold a JSON object string.
		doc = new Document(null, -1L);
		JSONObject obj = new JSONObject(docJSON);
		doc.fromJSON(obj);

		this.fillEmptyPrint = TypeConvertor.toBoolean(args.get("fillEmptyPrint"));
		
		String uiconfigJson = TypeConvertor.toString(args.get("uiconfig"));
		// An empty object "{}" is treated like a missing value, so no runtime config is created
		// for it.
		if (!StringUtil.isBlankOrNull(uiconfigJson) && !"{}".equals(uiconfigJson)) {
			this.runtimeUIConfig = UIUtil.createRuntimeConfig(new JSONObject(uiconfigJson));
		}
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		
		MetaForm metaForm = metaFactory.getMetaForm(this.formKey);
		// The data object is resolved from the form, and its status collection is passed together
		// with the form key and caption when the default report is built.
		MetaDataObject metaObj = MetaUtil.getDataObject(metaFactory, metaForm);
		MetaReport report = ReportDomUtil.createDefaultReport(metaForm.getKey(), metaForm.getCaption(), metaForm, metaObj,
				MetaUtil.getStatusCollection(metaFactory, metaObj));
		
		// A null report raises the localized NoPrintTemplateDefined message formatted with the
		// form key.
		if (report == null) {
			throw new MetaException(87, 
					SimpleStringFormat.format(StringTable.getString(context.getVE().getEnv(), "", "NoPrintTemplateDefined"), this.formKey));
		}
		
		ByteArrayOutputStream baos = null;
		
		// toByteArray returns a copy of the buffer, so closing the stream in finally leaves the
		// returned bytes intact.
		try {
			PrintPDF printController = new PrintPDF(this.formKey, report, this.fillEmptyPrint);
			baos = printController.printPDF(context, doc, runtimeUIConfig);
			
			return baos.toByteArray();
		}
		finally {
			if (baos != null) {
				baos.close();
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

	/**
	 * Returns true, so this command is flagged as needing a service right.
	 */
	@Override
	public boolean getNeedServiceRight() {
		return true;
	}
}
