/*
 * Prints string content on a given print service for a form. It builds a report resource resolver
 * from the form's VE and its meta form key, then hands the content and the resolver to the report
 * library's printer.
 */
package com.vellelia.yigo.fxapp.report;

import com.vellelia.yes.fxapp.proxy.FxReportResourceResolver;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.IForm;

import javax.print.PrintService;

public class OutputPrint {
	private IForm form = null;
	private String content = null;
	
	public OutputPrint(IForm form) {
		this.form = form;
	}
	
	public void setContent(String content) {
		this.content = content;
	}
	
	public void print(PrintService printService) throws Throwable {
		VE ve = this.form.getVE();
		MetaForm metaForm = this.form.getMetaForm();
		String formKey = metaForm.getKey();
		
		FxReportResourceResolver resolver = new FxReportResourceResolver(ve, formKey);
		// The fully qualified name is needed because the library printer has the same simple name
		// as this class.
		com.vellelia.yigo.report.print.OutputPrint p = new com.vellelia.yigo.report.print.OutputPrint();
		p.setContent(this.content);
		p.setResolver(resolver);
		p.print(printService);
	}
}
