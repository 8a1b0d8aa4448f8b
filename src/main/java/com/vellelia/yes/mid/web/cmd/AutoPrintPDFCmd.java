/*
 * Renders a document passed in as JSON into a PDF, using a report built on the fly from the form's
 * metadata, and returns the PDF bytes as Base64 text. dealArguments has to run before doCmd: it
 * puts optional user parameters into the context and stores the parsed document, the form key and
 * the fill-empty flag in fields that doCmd then reads. doCmd resolves the form and its data
 * object, builds a default report from them and the data object's status collection, and throws a
 * MetaException when no report comes back. The report and document then go to PrintPDF.
 */
package com.vellelia.yes.mid.web.cmd;

import com.vellelia.yes.automap.print.template.ReportDomUtil;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.Base64;
import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.web.util.PrintPDF;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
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

public class AutoPrintPDFCmd extends DefaultServiceCmd {

	/**
	 * Per-call state filled by dealArguments and read by doCmd; newInstance returns a fresh
	 * object, so this state is not shared between instances.
	 */
	private Document doc = null;
	private String formKey = null;
	private boolean fillEmptyPrint = false;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		Object objPararas = args.get("parameters");
		// The parameters argument is optional: when it is absent or an empty string, the context
		// keeps the parameters it already had.
		if (objPararas != null) {
			String pararas = TypeConvertor.toString(objPararas);
			if (pararas != null && !pararas.isEmpty()) {
				JSONObject json = new JSONObject(pararas);
				Paras p = new Paras();
				p.fromJSON(json);
				context.setParas(p);
			}
		}
		// Unlike parameters, the doc argument is parsed as a JSON object with no emptiness check.
		String sDoc = TypeConvertor.toString(args.get("doc"));
		formKey = TypeConvertor.toString(args.get("formKey"));
		// The document starts empty and takes all of its content from the JSON in the next lines.
		doc = new Document(null, -1);
		JSONObject json = new JSONObject(sDoc);
		doc.fromJSON(json);
		fillEmptyPrint = TypeConvertor.toBoolean(args.get("fillEmptyPrint"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {

		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaForm form = metaFactory.getMetaForm(formKey);
		// The data object serves twice below, once as the report's data source and once to fetch
		// its status collection.
		MetaDataObject dataObject = MetaUtil.getDataObject(metaFactory,form);
		
		MetaReport metaReport = ReportDomUtil.createDefaultReport(form.getKey(), form.getCaption(), 
				form, dataObject, MetaUtil.getStatusCollection(metaFactory, dataObject));
		// The message is the localized NoPrintTemplateDefined text with the form key filled in.
		if (metaReport == null) {
            // 87: error code for a missing print template
            throw new MetaException(MetaException.NO_PRINT_TEMPLATE_DEFINED, SimpleStringFormat.format(StringTable.getString(context
                    .getVE().getEnv(), "", "NoPrintTemplateDefined"), this.formKey));
        }
		// The fill-empty flag from the request is passed straight through as PrintPDF's third
		// argument.
		PrintPDF pp = new PrintPDF(formKey, metaReport, fillEmptyPrint);
		ByteArrayOutputStream baos = null;
		// The finally block closes the buffer even if encoding fails; baos stays null, and nothing
		// is closed, when printPDF itself throws.
		try {
			baos = pp.printPDF(context, doc);
			return new String(Base64.encode(baos.toByteArray()));
		} finally {
			if (baos != null) {
				baos.close();
			}
		}
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new AutoPrintPDFCmd();
	}

	@Override
	public String getCmd() {
		return "AutoPrintPDF";
	}

	@Override
	public boolean getNeedServiceRight() {
		return true;
	}

}
