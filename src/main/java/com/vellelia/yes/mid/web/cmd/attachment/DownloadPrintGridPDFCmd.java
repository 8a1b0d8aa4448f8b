/*
 * Prints a grid section sent by the client straight to PDF bytes, with no report lookup.
 * dealArguments stores the form key and deserializes the "section" JSON into an OutputSection.
 * doCmd builds PrintPDF from the form key with the flag false, prints the section and returns the
 * bytes.
 */
package com.vellelia.yes.mid.web.cmd.attachment;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.web.util.PrintPDF;
import com.vellelia.yes.report.output.OutputSection;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

public class DownloadPrintGridPDFCmd extends DefaultServiceCmd {

	private String formKey = null;

	/**
	 * Section rebuilt from the "section" argument, which must hold a JSON object string.
	 */
	private OutputSection gridSection = null;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		this.formKey = TypeConvertor.toString(args.get("formKey"));

		this.gridSection = new OutputSection();
		String sectionJson = TypeConvertor.toString(args.get("section"));
		JSONObject obj = new JSONObject(sectionJson);	 
		this.gridSection.fromJSON(obj);
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {

		ByteArrayOutputStream baos = null;

		try {
			// This constructor takes no report; the fill flag is fixed at false.
			PrintPDF printController = new PrintPDF(this.formKey, false);
			baos = printController.printGridPdf(context, gridSection);

			// Bytes are copied before finally closes the stream.
			return baos.toByteArray();
		} finally {
			if (baos != null) {
				baos.close();
			}
		}
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new DownloadPrintGridPDFCmd();
	}

	@Override
	public String getCmd() {
		return "DownloadPrintGridPDF";
	}

	@Override
	public boolean getNeedServiceRight() {
		return true;
	}
}
