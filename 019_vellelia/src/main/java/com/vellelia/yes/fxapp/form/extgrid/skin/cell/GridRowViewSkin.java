/*
 * Lays out one row's cell views from the column and row geometry in the GridModel, offset by the
 * grid's horizontal scroll positions. Frozen columns move only with the frozen scroll position. A
 * merged head cell is sized to cover its whole span, and the other merged cells collapse to zero
 * size. Any in-place editor except a check box is then sized to fit its cell.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.cell;

import com.vellelia.yes.fxapp.form.extgrid.ExtGrid;
import com.vellelia.yes.fxapp.form.extgrid.model.GridCell;
import com.vellelia.yes.fxapp.form.extgrid.model.GridColumn;
import com.vellelia.yes.fxapp.form.extgrid.model.GridModel;
import com.vellelia.yes.fxapp.form.extgrid.skin.editor.IInplaceEditor;
import com.vellelia.yes.fxapp.form.extgrid.skin.editor.InplaceCheckBox;

public class GridRowViewSkin extends com.sun.javafx.scene.control.skin.LabeledSkinBase<GridRowView, GridRowViewBehavior> {
	private ExtGrid grid = null;
	private GridRowView rowView = null;

	public GridRowViewSkin(ExtGrid grid, GridRowView rowView) {
		super(rowView, new GridRowViewBehavior(rowView, null));

		this.grid = grid;
		this.rowView = rowView;
	}

	protected void layoutChildren(double x, double y, double w, double h) {
		GridModel model = grid.getModel();
		int index = rowView.getIndex();
		// A row view whose index is past the model's last row lays out nothing.
		if (index >= model.getRowCount()) {
			return;
		}

		int rowHeight = model.getRow(index).getHeight();

		int xScrollPos = grid.getXScrollPos();
		int xFroScrollPos = grid.getXFroScrollPos();
		int frozenColumnCount = model.getFreezeColumnCount();

		int left = 0;
		int top = 0;
		int right = 0;
		int bottom = 0;

		int xPos = 0;

		double width = 0d;
		double height = 0d;

		GridCellView cellView = null;
		int size = rowView.size();
		for (int i = 0; i < size; i++) {
			cellView = rowView.getCellView(i);
			if (cellView == null) {
				continue;
			}
			GridCell cell = cellView.getCell();
			GridColumn column = (GridColumn) cell.getGridColumn();
			left = column.getLeft();
			xPos = left - xFroScrollPos;
			// Columns past the frozen count also shift by the main scroll position; frozen cells
			// are brought to the front. For example, with 2 frozen columns, a column 3 cell whose
			// left edge is 300, with a frozen scroll of 0 and a main scroll of 120, is placed at x
			// 180.
			if (i > frozenColumnCount - 1) {
				xPos -= xScrollPos;
			} else {
				cellView.toFront();
			}
			if (cell.isMerged()) {
				if (cell.isMergedHead()) {
					int rowspan = cell.getRowFlag();
					int colspan = cell.getColumnFlag();
					// The span uses the column colspan-1 to the right and the row rowspan-1 below;
					// for example, left 100 and a right edge of 299 give a width of 200.
					right = model.getColumn(i + colspan - 1).getRight();
					top = model.getRow(index).getTop();
					bottom = model.getRow(index + rowspan - 1).getBottom();

					cellView.resizeRelocate(xPos, 0, right - left + 1, bottom - top + 1);
					width = right - left;
					height = bottom - top;
				} else {
					// Covered cells of a merge take no space, so the head cell is drawn over them.
					cellView.resizeRelocate(xPos, 0, 0, 0);
				}
			} else {
				right = column.getRight();
				cellView.resizeRelocate(xPos, 0, right - left + 1, rowHeight + 1);
				width = right - left;
				height = rowHeight;
			}
			IInplaceEditor editor = cellView.getEditor();
			if ((editor != null) && !(editor instanceof InplaceCheckBox)) {
				// The editor is one pixel smaller than right minus left; for example, left 100 and
				// right 179 give an 80-pixel cell and a 78-pixel editor.
				editor.toRegion().setPrefSize(width - 1d, height - 1d);
			}
		}
	}
}
