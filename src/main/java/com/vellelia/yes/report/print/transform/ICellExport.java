/*
 * Callback that draws one output cell, given its row, the page margins and the cell's position and
 * size, which ReportTransform converts into target units first.
 */
package com.vellelia.yes.report.print.transform;

import com.vellelia.yes.report.output.OutputCell;
import com.vellelia.yes.report.output.OutputRow;

public interface ICellExport<C extends ITransformContext> {

	void export(C ctx, OutputRow row, OutputCell cell, int leftMargin, int topMargin, int x, int y, int width, int height);

}
