/*
 * Extension command that fills the POrder report for the context's current document and sends the
 * resulting page set, as JSON text, to a print proxy found through RMI on the local host, then
 * returns true.
 */
package com.vellelia.yigo.print;

import com.vellelia.yes.report.output.OutputPageSet;
import com.vellelia.yes.report.print.IPrintProxy;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IExtService;
import com.vellelia.yigo.struct.document.Document;

import java.rmi.Naming;
import java.util.ArrayList;

public class MyPrintService implements IExtService {

	@Override
	public Object doCmd(DefaultContext context, ArrayList<Object> args) throws Throwable {
		Document doc = context.getDocument();
		PrintToModel p = new PrintToModel(context, "POrder", "POrder", doc, context.getParas(), false);
		OutputPageSet pageset = p.print();

		// Naming.lookup throws if no proxy is bound at that name, so the command fails after the
		// report has already been filled.
		IPrintProxy proxy = (IPrintProxy) Naming.lookup("rmi://localhost:10000/print");
		proxy.print("", "", true, pageset.toJSON().toString());

		return true;
	}

}
