/*
 * Renders one grid section sent by the client into a PDF and returns the file's bytes as a Base64
 * string. dealArguments rebuilds an OutputSection from the section JSON and stores the form key.
 * doCmd hands both to PrintPDF.printGridPdf together with the context. The command requires a
 * service right.
 */
package com.vellelia.yes.mid.web.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.Base64;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.web.util.PrintPDF;
import com.vellelia.yes.report.output.OutputSection;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

public class PrintGridPDFCmd extends DefaultServiceCmd {

	private String formKey = null;
	
	private OutputSection gridSection = null;
	
 	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		this.formKey = TypeConvertor.toString(args.get("formKey"));
		
		// A new section is created on each call and filled in place by fromJSON.
		this.gridSection = new OutputSection();
		
		String outputSectionJSONStr = TypeConvertor.toString(args.get("section"));
		JSONObject outputSectionJSONObj = new JSONObject(outputSectionJSONStr);
		
		this.gridSection.fromJSON(outputSectionJSONObj);
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		ByteArrayOutputStream baos = null;
		try {
			baos = new PrintPDF(this.formKey, false).printGridPdf(context, this.gridSection);
			
			return new String(Base64.encode(baos.toByteArray()));
		}finally {
			// The stream is closed even when encoding throws, and the encoded string was already
			// built from a copy of its bytes.
			if(baos != null) {
				baos.close();
			}
		}
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new PrintGridPDFCmd();
	}


	@Override
	public String getCmd() {
		return "PrintGrid";
	}
	
	@Override
	public boolean getNeedServiceRight() {
		return true;
	}
	
}
