/*
 * Output contract for a filled page set: preview it or print it, with flags for progress and
 * dialog display and an optional printer name.
 */
package com.vellelia.yes.report;

import com.vellelia.yes.report.output.OutputPageSet;
import com.vellelia.yigo.view.model.IForm;

public interface IReportDelegate {

	void printPreview(IForm form, OutputPageSet pageset, boolean showProgress) throws Throwable;
	void print(IForm form, OutputPageSet pageset, boolean showProgress, boolean showDialog, String printerName) throws Throwable;
}
