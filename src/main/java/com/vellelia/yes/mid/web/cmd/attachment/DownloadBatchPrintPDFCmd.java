/*
 * Produces one PDF for several stored documents of a form, named by their OIDs and printed with a
 * stored report. dealArguments installs optional parameters on the context, reads the form key,
 * report key and fill flag, and parses the OIDs JSON array. doCmd resolves the report through the
 * metadata factory and passes the OIDs to PrintPDF.batchPrintPdf, returning the PDF bytes.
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
	 * Keeps the OIDs in the order they appear in the JSON array; it is filled only by appending,
	 * so each request needs the fresh instance from newInstance.
	 */
	private LinkedList<Long> OIDs = new LinkedList<Long>();
	private boolean fillEmptyContent = false;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		
		//创建context上的paras
		String parameters = TypeConvertor.toString(args.get("parameters"));
		// Parameters are installed only when a non-empty string is given; otherwise the context
		// keeps its current parameters.
		if(parameters != null && !parameters.isEmpty()){
			JSONObject json = new JSONObject(parameters);
			Paras paras = new Paras();
			paras.fromJSON(json);
			context.setParas(paras);
		}
		
		this.formKey = TypeConvertor.toString(args.get("formKey"));
		
		this.reportKey = TypeConvertor.toString(args.get("reportKey"));
		
		this.fillEmptyContent = TypeConvertor.toBoolean(args.get("fillEmptyContent"));
		
		String OIDsStr = TypeConvertor.toString(args.get("OIDs"));
		// The "OIDs" argument must be a JSON array; for example [101, 102] yields the list 101,
		// 102.
		JSONArray OIDsJson = new JSONArray(OIDsStr);
		int length = OIDsJson.length();
		for (int i = 0; i < length; i++) {
			Long OID = OIDsJson.getLong(i);
			this.OIDs.add(OID);
		}
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		IMetaFactory factory = context.getVE().getMetaFactory();
		// The report is resolved by form key and report key, and a missing one raises
		// MetaException with the form key in its message.
		MetaReport reportDefine = factory.getReport("", formKey, reportKey);

		if (reportDefine == null) {
			throw new MetaException(MetaException.NO_PRINT_TEMPLATE_DEFINED, SimpleStringFormat.format(
					StringTable.getString(context.getEnv(), "", "NoPrintTemplateDefined"), this.formKey));
		}

		ByteArrayOutputStream out = null;
		try {
			// This constructor takes no print-select flag, unlike the single-document commands.
			out = new PrintPDF(formKey, reportDefine, fillEmptyContent).batchPrintPdf(context, this.OIDs);
			return out.toByteArray();
		} finally {
			if (null != out) {
				out.close();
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
