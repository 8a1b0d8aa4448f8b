/*
 * Page-level callback run after preparePage and before the page's sections.
 */
package com.vellelia.yes.report.output.transform;

import com.vellelia.yes.report.output.OutputPage;

public interface IPageExport<C extends ITransformContext> {
	void export(C context, OutputPage page);
}
