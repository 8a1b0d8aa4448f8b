/*
 * Rebuilds the grid lines of a layout component. It first clears the line group and both line
 * lists, then creates one horizontal line per row span and one vertical line per column span, each
 * placed relative to x and y. Row lines span the combined width of all columns and column lines
 * span the combined height of all rows. Lines are appended in span order, so index i in each list
 * matches span i.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.tool;

import com.vellelia.yes.dev.formdesign2.ui.form.base.Span;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.base.GridMetrics;
import com.vellelia.yes.dev.formdesign2.ui.view.impl.common.impl_GridLine;

import java.util.ArrayList;

import javafx.scene.Cursor;
import javafx.scene.Group;

public class GridLinesUtil {

	/**
	 * Pixels by which each line after the first is drawn before its span start.
	 */
	public static final int ROW_OFFSET = 2;
	public static final int COLUMN_OFFSET = 2;

	public static void install(BaseLayoutComponent component, Group lineGroup, GridMetrics gridMetrics, double x, double y, double wid, double hei,
			ArrayList<impl_GridLine> rowLineArray, ArrayList<impl_GridLine> colLineArray) {
		lineGroup.getChildren().clear();
		rowLineArray.clear();
		colLineArray.clear();

		// Totals run from the first span's start to the last span's end, so gaps between spans
		// count. With no spans the totals stay 0 and the loops create nothing.
		double wid0 = 0, hei0 = 0;
		int rowCount = gridMetrics.getRowSpanCount();
		if (rowCount > 0) {
			double y0 = gridMetrics.getRowSpan(0).getFirst();
			double y1 = gridMetrics.getRowSpan(rowCount - 1).getSecond();
			hei0 = y1 - y0;
		}
		int colCount = gridMetrics.getColumnSpanCount();
		if (colCount > 0) {
			double x0 = gridMetrics.getColumnSpan(0).getFirst();
			double x1 = gridMetrics.getColumnSpan(colCount - 1).getSecond();
			wid0 = x1 - x0;
		}

		for (int i = 0; i < rowCount; i++) {
			Span span = gridMetrics.getRowSpan(i);
			Double d1 = span.getFirst();
			// The first row line sits exactly at its span start. For example, a later span
			// starting at 50 with y = 10 gives a line at (int)(10 + 48) = 58.
			if (i != 0) {
				d1 = d1 - GridLinesUtil.ROW_OFFSET;
			}
			// The int cast truncates the position to a whole pixel.
			double y0 = (int) (y + d1);
			double y1 = y0;
			double x0 = x;
			double x1 = x0 + wid0;
			impl_GridLine gridLine = new impl_GridLine(component, true, i, x0, y0, x1, y1, span.isOutside());
			gridLine.install(lineGroup.getChildren());
			gridLine.setCursor(Cursor.N_RESIZE);
			gridLine.relocate(true, x0, y0);
			rowLineArray.add(gridLine);
		}

		for (int i = 0; i < colCount; i++) {
			Span span = gridMetrics.getColumnSpan(i);
			Double d1 = span.getFirst();
			// Column lines follow the same rule, shifted left by COLUMN_OFFSET.
			if (i != 0) {
				d1 = d1 - GridLinesUtil.COLUMN_OFFSET;
			}
			double x0 = (int) (x + d1);
			double x1 = x0;
			double y0 = y;
			double y1 = y0 + hei0;
			impl_GridLine gridLine = new impl_GridLine(component, false, i, x0, y0, x1, y1, span.isOutside());
			gridLine.install(lineGroup.getChildren());
			gridLine.setCursor(Cursor.W_RESIZE);
			gridLine.relocate(false, x0, y0);
			colLineArray.add(gridLine);
		}
	}
}
