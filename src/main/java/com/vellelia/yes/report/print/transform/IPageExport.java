/*
 * Per-page callbacks, which ReportTransform calls in the order preExport, export, then postExport
 * after the page's sections and embeds.
 */
package com.vellelia.yes.report.print.transform;

import com.vellelia.yes.report.output.OutputPage;

public interface IPageExport<C extends ITransformContext> {

	void preExport(C ctx, OutputPage page, int y);

	void export(C ctx, OutputPage page, int y);

	void postExport(C ctx, OutputPage page, int y);

}
