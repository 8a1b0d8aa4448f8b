/*
 * Prints several stored documents, given by object IDs, into one PDF using a named report of a
 * form. dealArguments reads optional parameters into the context, and the form key, report key and
 * a JSON array of IDs into fields. doCmd looks up the report by form and report key, throws a
 * MetaException with a localized message if none exists, and passes the ID list to
 * PrintPDF.batchPrintPdf, returning the resulting bytes.
 */
package com.vellelia.yes.mid.web.cmd.attachment;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.web.util.PrintPDF;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.report.MetaReport;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.io.ByteArrayOutputStream;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadBatchPrintPDFCmd extends DefaultServiceCmd {

	private String formKey = null;

	private String reportKey = null;

	/**
	 * IDs keep the order of the JSON array, and duplicates are kept; the list is created with the
	 * instance and dealArguments only appends to it.
	 */
	private LinkedList<Long> OIDs = new LinkedList<Long>();

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		String parametersStr = TypeConvertor.toString(args.get("parameters"));
		if (parametersStr != null && !parametersStr.isEmpty()) {
			JSONObject obj = new JSONObject(parametersStr);
			Paras paras = new Paras();
			paras.fromJSON(obj);
			context.setParas(paras);
		}

		this.formKey = TypeConvertor.toString(args.get("formKey"));
		this.reportKey = TypeConvertor.toString(args.get("reportKey"));
		// The "OIDs" argument must be a JSON array string; e.g. "[101,102]" adds 101 then 102, and
		// "[]" leaves the list empty.
		String oIDsStr = TypeConvertor.toString(args.get("OIDs"));
		JSONArray array = new JSONArray(oIDsStr);
		int size = array.length();
		for (int i = 0; i < size; i++) {
			OIDs.add(array.getLong(i));
		}
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		IMetaFactory metaFactory = context.getVE().getMetaFactory();

		// The report is found by form key and report key, with an empty string as the first
		// argument.
		MetaReport report = metaFactory.getReport("", this.formKey, this.reportKey);
		if (report == null) {
			throw new MetaException(87, SimpleStringFormat.format(
					StringTable.getString(context.getEnv(), "", "NoPrintTemplateDefined"), this.formKey));
		}

		ByteArrayOutputStream baos = null;

		try {
			// The fill flag is always false here, unlike the single-document commands that read it
			// from the request.
			PrintPDF printController = new PrintPDF(this.formKey, report, false);
			baos = printController.batchPrintPdf(context, OIDs);

			// The bytes are copied out before finally closes the stream.
			return baos.toByteArray();
		} finally {
			if (baos != null) {
				baos.close();
			}
		}
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new DownloadBatchPrintPDFCmd();
	}

	@Override
	public String getCmd() {
		return "DownloadBatchPrintPDF";
	}

	@Override
	public boolean getNeedServiceRight() {
		return true;
	}
}
