/*
 * Hands a laid-out report page set either to a preview pane shown on the form or straight to a
 * printer. Preview needs the form to be the JavaFX Form class, because it casts to it. Print only
 * needs the form's VE and key, which it uses to resolve report resources.
 */
package com.vellelia.yes.fxapp.proxy;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.report.preview.PrintPreviewPane;
import com.vellelia.yes.fxapp.report.print.ReportPrint;
import com.vellelia.yes.report.IReportDelegate;
import com.vellelia.yes.report.output.OutputPageSet;
import com.vellelia.yigo.view.model.IForm;

public class FxReportDelegate implements IReportDelegate {

	@Override
	public void printPreview(IForm form, OutputPageSet pageSet,
			boolean fillEmptyPrint) throws Throwable {
		Form formImpl = (Form)form;
		PrintPreviewPane pane = new PrintPreviewPane(formImpl, fillEmptyPrint);
		pane.setPageSet(pageSet);
		// The page set must be set before build, and the pane is pushed onto the form only after
		// it is built.
		pane.build();
		formImpl.pushPrintPreview(pane);
	}

	@Override
	public void print(IForm form, OutputPageSet pageSet,
			boolean fillEmptyPrint, boolean defaultPS, String printService) throws Throwable {
		// The resolver loads resources from the local solution and downloads any that are missing
		// from the server.
		ReportPrint print = new ReportPrint(new FxReportResourceResolver(form.getVE(), form.getKey()), pageSet, fillEmptyPrint);
		print.print(true, defaultPS, printService);
	}

}
