/*
 * Prints a list of records, given by their object IDs, into PDF output through an existing report
 * definition, and returns the result as Base64 text. dealArguments has to run first: it installs
 * optional user parameters in the context, stores the form key, report key and fill flag, and
 * parses the ID list. doCmd looks up the report by form and report key, throws a MetaException
 * when none exists, and hands the whole ID list to PrintPDF.batchPrintPdf. It then encodes the
 * single output stream that call returns.
 */
package com.vellelia.yes.mid.web.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.Base64;
import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.web.util.PrintPDF;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.report.MetaReport;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.io.ByteArrayOutputStream;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BatchPrintPDFCmd extends DefaultServiceCmd {

	private String formKey = null;
	private String reportKey = null;
	/**
	 * Filled in dealArguments in the order the JSON array lists the IDs.
	 */
	private LinkedList<Long> OIDs = new LinkedList<Long>();
	private boolean isOnlyFillEmptyContent = false;
	
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		Object objPararas = args.get("parameters");
		if (objPararas != null) {
			String pararas = TypeConvertor.toString(objPararas);
			// Absent or empty parameters leave the context's current parameters in place.
			if (pararas != null && !pararas.isEmpty()) {
				JSONObject json = new JSONObject(pararas);
				Paras p = new Paras();
				p.fromJSON(json);
				context.setParas(p);
			}
		}
		formKey = TypeConvertor.toString(args.get("formKey"));
		reportKey = TypeConvertor.toString(args.get("reportKey"));
		isOnlyFillEmptyContent = TypeConvertor.toBoolean(args.get("isOnlyFillEmptyContent"));
		String strOIDs = TypeConvertor.toString(args.get("OIDs"));
		
		// OIDs must be JSON array text such as "[101,102]", which yields the list 101, 102;
		// getLong throws on an element that is not a number.
		JSONArray jsonArray = new JSONArray(strOIDs);
		int length = jsonArray.length();
		for (int index = 0; index < length; index++) {
			OIDs.add(jsonArray.getLong(index));
		}
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		// The report comes from the form key and report key together; a null result means no such
		// report is defined.
		MetaReport metaReport = context.getVE().getMetaFactory().getReport("", formKey, reportKey);
        
        if (metaReport == null) {
            // 87: error code for a missing print template
            throw new MetaException(MetaException.NO_PRINT_TEMPLATE_DEFINED, SimpleStringFormat.format(StringTable.getString(context
                    .getEnv(), "", "NoPrintTemplateDefined"), this.formKey));
        }
        
        // isOnlyFillEmptyContent takes the same constructor slot that AutoPrintPDF fills with its
        // fillEmptyPrint flag.
        PrintPDF pp = new PrintPDF(formKey, metaReport, isOnlyFillEmptyContent);
        ByteArrayOutputStream baos = null;
        // The buffer is closed in finally only when batchPrintPdf returned one.
        try {
			baos = pp.batchPrintPdf(context, OIDs);
			return new String(Base64.encode(baos.toByteArray()));
		} finally {
			if (baos != null) {
				baos.close();
			}
		}
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new BatchPrintPDFCmd();
	}

	@Override
	public String getCmd() {
		return "BatchPrintPDF";
	}

	@Override
	public boolean getNeedServiceRight() {
		return true;
	}

}
