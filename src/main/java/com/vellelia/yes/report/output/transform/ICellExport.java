/*
 * ReportTransform calls this for each drawn cell with its row, the translated left and top
 * margins, then the cell's translated x, y, width and height.
 */
package com.vellelia.yes.report.output.transform;

import com.vellelia.yes.report.output.OutputCell;
import com.vellelia.yes.report.output.OutputRow;

public interface ICellExport<C extends ITransformContext> {
	void export(C context, OutputRow row, OutputCell cell, int x, int y, int w, int h, int blockWidth, int blockHeight);
}
