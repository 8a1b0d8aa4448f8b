/*
 * Shows a report's output pages either as a print preview pushed onto the JavaFX form or by
 * printing them directly. Direct printing resolves report resources through an
 * FxReportResourceResolver built from the form's VE and key.
 */
package com.vellelia.yes.fxapp.proxy;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.report.preview.PrintPreviewPane;
import com.vellelia.yes.fxapp.report.print.ReportPrint;
import com.vellelia.yes.report.IReportDelegate;
import com.vellelia.yes.report.output.OutputPageSet;
import com.vellelia.yigo.view.model.IForm;

/**
 * 报表的PrintPreview PrintDelegate
 */
public class FxReportDelegate implements IReportDelegate {

	public FxReportDelegate() {
	}

	public void printPreview(IForm form, OutputPageSet pageSet, boolean showBack) throws Throwable {
		// The cast requires the JavaFX Form; any other IForm implementation throws
		// ClassCastException here.
		Form localForm = (Form) form;
		PrintPreviewPane localPrintPreviewPane = new PrintPreviewPane(localForm, showBack);
		localPrintPreviewPane.setPageSet(pageSet);
		localPrintPreviewPane.build();
		localForm.pushPrintPreview(localPrintPreviewPane);
	}

	public void print(IForm form, OutputPageSet pageSet, boolean showBack, boolean autoPrint, String ip)
			throws Throwable {
		// The first print argument is always true here; autoPrint and ip are passed through
		// unchanged.
		new ReportPrint(new FxReportResourceResolver(form.getVE(), form.getKey()), pageSet, showBack)
				.print(true, autoPrint, ip);
	}

}
