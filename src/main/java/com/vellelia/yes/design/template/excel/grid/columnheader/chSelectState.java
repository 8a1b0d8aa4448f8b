/*
 * Extends a rectangular cell selection while the mouse is dragged. The press stores the anchor
 * cell passed as context. Each drag takes the anchor's rectangle, widened by its merge spans,
 * joins it with the cell under the pointer and lets the model adjust that span. The result goes to
 * the selection model, the column header, the row header and the content. The release returns to
 * the normal state and forwards the event.
 */
package com.vellelia.yes.design.template.excel.grid.columnheader;

import com.vellelia.yes.design.template.excel.grid.InDesignGrid;
import com.vellelia.yes.design.template.excel.grid.content.InDesignGridContent;
import com.vellelia.yes.design.template.excel.grid.model.CellID;
import com.vellelia.yes.design.template.excel.grid.model.CellSpan;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridCell;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridModel;
import com.vellelia.yes.design.template.excel.grid.rowheader.InDesignGridRowHeader;
import com.vellelia.yes.design.template.excel.grid.state.IInDesignGridState;

import javafx.scene.input.MouseEvent;

public class chSelectState implements IInDesignGridState {
	private chHeaderDelegate delegate = null;

	public chSelectState(chHeaderDelegate delegate) {
		this.delegate = delegate;
	}

	/**
	 * Anchor cell of the drag; mouseDragged reads it, so a press must come first.
	 */
	private CellID hitTestCellID = null;

	@Override
	public void mousePressed(MouseEvent e, Object context) {
		InDesignGrid grid = this.delegate.getGrid();

		this.hitTestCellID = (CellID) context;
	}

	@Override
	public void mouseDragged(MouseEvent e, Object context) {
		// Drags with the secondary button held leave the selection unchanged.
		if (e.isSecondaryButtonDown()) {
			return;
		}

		int x = (int) e.getX();
		int y = (int) e.getY();

		InDesignGrid grid = this.delegate.getGrid();
		InDesignGridContent content = grid.getContent();
		InDesignGridModel model = grid.getModel();

		InDesignGridCell oldCell = model.getCell(this.hitTestCellID.getRowIndex(),
				this.hitTestCellID.getColumnIndex());
		int oldLeft = this.hitTestCellID.getColumnIndex();
		int oldRight = oldLeft;
		int oldTop = this.hitTestCellID.getRowIndex();
		int oldBottom = oldTop;
		if (oldCell.isMerged()) {
			// Example: an anchor at column 2, row 3 spanning 2 columns and 3 rows gives right 3
			// and bottom 5.
			oldRight = oldLeft + oldCell.getMergedColumnSpan() - 1;
			oldBottom = oldTop + oldCell.getMergedRowSpan() - 1;
		}
		System.out.println(
				"old : left=" + oldLeft + ",top=" + oldTop + ",right=" + oldRight + ",bottom=" + oldBottom);

		InDesignGridColumnHeader columnHeader = grid.getColumnHeader();
		InDesignGridRowHeader rowHeader = grid.getRowHeader();

		CellID cellID = content.hitTest(x, y);
		// A pointer outside every cell keeps the previous selection.
		if (cellID == null) {
			return;
		}
		int newLeft = cellID.getColumnIndex();
		int newRight = cellID.getColumnIndex();
		int newTop = cellID.getRowIndex();
		int newBottom = cellID.getRowIndex();
		System.out.println("new : left=" + newLeft + ",top=" + newTop + ",right=" + newRight + ",bottom=" + newBottom);

		if (cellID != null) {
			// Union of both rectangles: with that anchor and the pointer at column 0, row 4, the
			// result is left 0, top 3, right 3, bottom 5.
			int left = Math.min(newLeft, oldLeft);
			int right = Math.max(newRight, oldRight);
			int top = Math.min(newTop, oldTop);
			int bottom = Math.max(newBottom, oldBottom);
			System.out.println(
					"before : left=" + left + ",top=" + top + ",right=" + right + ",bottom=" + bottom);

			CellSpan span = new CellSpan(left, top, right, bottom);
			// The model may change the span's bounds in place, so they are read back from it.
			model.adjustCellSpan4Merge(span);
			left = span.left;
			top = span.top;
			right = span.right;
			bottom = span.bottom;
			System.out.println(
					"after : left=" + left + ",top=" + top + ",right=" + right + ",bottom=" + bottom);

			grid.getSelectionModel().select(left, top, right, bottom);

			// highlight the grid
			columnHeader.selectForHeader(left, right);
			rowHeader.select(top, bottom);
			content.select(left, top, right, bottom);

			// Location 0 marks a selection made in the content, unlike the 1 set when a whole
			// column is picked in the header.
			grid.getSelectionModel().setLocation(0);
		}
	}

	@Override
	public void mouseReleased(MouseEvent e, Object context) {
		this.delegate.setCurrentState(this.delegate.getNormalState()).mouseReleased(e, context);
	}
}
