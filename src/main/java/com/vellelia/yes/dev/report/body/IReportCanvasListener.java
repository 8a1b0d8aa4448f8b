/*
 * Callbacks a report design canvas fires: row and column resizes, clicks, right-click and context
 * menus, selection ranges, dragged rectangles and embedded element deletion, passing x/y positions
 * and section, row or column indices where relevant.
 */
package com.vellelia.yes.dev.report.body;

import com.vellelia.yes.design.basis.prop.IPropertyObject;

public interface IReportCanvasListener {

	void fireRowResize(int sectionIndex, int rowIndex, int x, int y);
	void fireColumnResize(int sectionIndex, int columnIndex, int x, int y);
	void fireClicked();
	void fireCellRightClicked(int sectionIndex, int rowIndex, int columnIndex, int x, int y);
	/**
	 * The section index comes last here, while the resize and right-click callbacks take it first.
	 */
	void fireSelectRangeChanged(int startRowIndex, int startColumnIndex, int endRowIndex, int endColumnIndex, int sectionIndex);
	void fireRectDraged(int x, int y, int width, int height);
	/**
	 * The only callback that returns a value, an int element type.
	 */
	int fireGetElementType();
	void fireReportClicked(IPropertyObject report);
	void fireReportContextMenu(int x, int y);

	void fireDeleteReportEmbed(DesignReportCanvas canvas, BaseReportElement element);
}
