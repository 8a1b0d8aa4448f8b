/*
 * Script function that lists the printers able to accept PNG image bytes, as returned by the Java
 * Print Service lookup with an empty attribute set.
 */
package com.vellelia.yes.report;

import com.vellelia.yigo.common.struct.PairItemList;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;

final class GetPrintServiceListFunction extends BaseViewFunctionImpl {
	private ReportFunction function;

	GetPrintServiceListFunction(ReportFunction function) {
		this.function = function;
	}

	public final Object evalImpl(String funcName, ViewEvalContext viewEvalContext, Object[] paras, IExecutor executor) throws Throwable {
		PairItemList list = new PairItemList();
		PrintService service = null;
		HashPrintRequestAttributeSet printRequestAttributeSet = new HashPrintRequestAttributeSet();
		// Each printer name is added as both the key and the caption of a pair, so an empty pair
		// list comes back when no matching service exists.
		PrintService services[] = PrintServiceLookup.lookupPrintServices(DocFlavor.BYTE_ARRAY.PNG, printRequestAttributeSet);
		for (int i = 0; i < services.length; i++) {
			service = services[i];
			list.add(service.getName(), service.getName());
		}
		return list;
	}
}
