/*
 * Rebuilds a design component's draggable grid lines from its row and column spans. Each call
 * first empties the group and both line lists, then adds one horizontal line per row and one
 * vertical line per column, in span order, measured from the minX, minY origin.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.tool;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.GridMetrics;
import com.vellelia.yes.dev.formdesign2.ui.form.base.Span;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_GridLine;

import java.util.ArrayList;

import javafx.scene.Cursor;
import javafx.scene.Group;

/**
 * 表格栅格工具类
 * 
 */
public class GridLinesUtil {

	/**
	 * Pixels by which every row or column line except the first is pulled back from its span
	 * start.
	 */
	public static final int ROW_OFFSET = 2;
	public static final int COLUMN_OFFSET = 2;

	public static void install(BaseDesignComponent2 sender, Group group, GridMetrics metrics, double minX, double minY, double width, double height, ArrayList<impl_GridLine> hlines, ArrayList<impl_GridLine> vlines) {
		
		group.getChildren().clear();
		hlines.clear();
		vlines.clear();
		
		double rowHeight = 0;
		double columnWidth = 0;
		int rowCount;
		
		// The extent runs from the first span's start to the last span's end. With no spans, the
		// count and the extent stay 0 and no lines are made.
		if ((rowCount = metrics.getRowSpanCount()) > 0) {
			double _1 = metrics.getRowSpan(0).getFirst();
			double _2 = metrics.getRowSpan(rowCount - 1).getSecond();
			rowHeight = _2 - _1;
		}
		int columnCount;
		if ((columnCount = metrics.getColumnSpanCount()) > 0) {
			double _1 = metrics.getColumnSpan(0).getFirst();
			double _2 = metrics.getColumnSpan(columnCount - 1).getSecond();
			columnWidth = _2 - _1;
		}
		for (int i = 0; i < rowCount; i++) {
			Span span = metrics.getRowSpan(i);
			Double y = span.getFirst();
			if (i != 0) { // 第一行不偏移
				y = y - ROW_OFFSET;
			}
			// Worked case: span start 20, offset 2 and minY 10.5 give 10.5 + 18 = 28.5, which the
			// cast truncates to 28. Each line therefore sits on a whole pixel.
			double y2 = (int) (minY + y);
			impl_GridLine line;
			(line = new impl_GridLine(sender, true, i, minX, y2, minX + columnWidth, y2, span.isOutside())).install(group.getChildren());
			line.setCursor(Cursor.N_RESIZE);
			line.relocate(true, minX, y2);
			hlines.add(line);
		}
		for (int i = 0; i < columnCount; i++) {
			Span span = metrics.getColumnSpan(i);
			Double x = span.getFirst();
			if (i != 0) {
				x = x - COLUMN_OFFSET;
			}
			double x2 = (int) (minX + x);
			impl_GridLine line;
			(line = new impl_GridLine(sender, false, i, x2, minY, x2, minY + rowHeight, span.isOutside())).install(group.getChildren());
			line.setCursor(Cursor.W_RESIZE);
			line.relocate(false, x2, minY);
			vlines.add(line);
		}
		
	}
}
