/*
 * Prints report content for a form by handing the text given to setContent to the report package's
 * OutputPrint, together with a resource resolver built from the form's VE and its meta form key.
 * Each print call builds a fresh resolver and printer, so setContent must come first. print2 runs
 * the same steps and also passes a media size and a print job listener.
 */
package com.vellelia.yigo.fxapp.report;

import com.vellelia.yes.fxapp.proxy.FxReportResourceResolver;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.IForm;

import javax.print.PrintService;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.event.PrintJobListener;

public class OutputPrint {
	private IForm form = null;
	private String content = null;

	public OutputPrint(IForm xForm) {
		this.form = xForm;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void print(PrintService service) throws Throwable {
		VE ve = this.form.getVE();
		String formKey = this.form.getMetaForm().getKey();
		FxReportResourceResolver fxResolver = new FxReportResourceResolver(ve, formKey);
		com.vellelia.yigo.report.print.OutputPrint p = new com.vellelia.yigo.report.print.OutputPrint();
		p.setContent(this.content);
		p.setResolver(fxResolver);
		p.print(service);
	}

	public void print2(PrintService service, MediaSizeName mediaSizeName, PrintJobListener listener) throws Throwable {
		VE ve = this.form.getVE();
		String formKey = this.form.getMetaForm().getKey();
		FxReportResourceResolver fxResolver = new FxReportResourceResolver(ve, formKey);
		com.vellelia.yigo.report.print.OutputPrint p = new com.vellelia.yigo.report.print.OutputPrint();
		p.setContent(this.content);
		p.setResolver(fxResolver);
		p.print2(service, mediaSizeName, listener);
	}
}
