/*
 * Takes a form and its filled OutputPageSet and either previews or prints the pages, passing a
 * fillEmptyPrint flag.
 */
package com.vellelia.yes.report;

import com.vellelia.yes.report.output.OutputPageSet;
import com.vellelia.yigo.view.model.IForm;

public interface IReportDelegate {
	public void printPreview(IForm form, OutputPageSet pageset, boolean fillEmptyPrint) throws Throwable;

	public void print(IForm form, OutputPageSet pageset, boolean fillEmptyPrint) throws Throwable;
}
