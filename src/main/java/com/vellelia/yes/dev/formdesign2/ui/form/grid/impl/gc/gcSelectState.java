/*
 * Extends a cell selection while the mouse is dragged after a press on a cell. mousePressed stores
 * the pressed cell, passed in by the normal state, as the fixed origin. Each drag selects the
 * smallest rectangle that holds the origin's cell area and the cell under the mouse, widened over
 * merges by the model. Release returns to the normal state.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.gc;

import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellSpan;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignState2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.impl_DesignGrid;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridCell2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridModel2;

import javafx.scene.input.MouseEvent;

public class gcSelectState implements IDesignState2 {
	private gcContentDelegate delegate = null;
	/**
	 * This is the origin of the drag. It is null until mousePressed runs, and drags are ignored
	 * while it is null.
	 */
	private CellID hitTestCellID = null;

	public gcSelectState(gcContentDelegate delegate) {
		this.delegate = delegate;
	}

	public void mousePressed(MouseEvent event, Object param) {
		impl_DesignGrid grid = this.delegate.getGrid();
		this.hitTestCellID = (CellID) param;
	}

	public void mouseDragged(MouseEvent event, Object param) {
		if (event.isSecondaryButtonDown()) {
			return;
		}

		int x = (int) event.getX();
		int y = (int) event.getY();
		impl_DesignGrid grid = this.delegate.getGrid();
		DesignGridContent2 content = grid.getContent();
		DesignGridModel2 model = grid.getModel();
		if (this.hitTestCellID == null || model == null) {
			return;
		}

		DesignGridCell2 cell = model.getCell(this.hitTestCellID.getRowIndex(), this.hitTestCellID.getColumnIndex());
		int oldLeft = this.hitTestCellID.getColumnIndex(), oldRight = oldLeft;
		int oldTop = this.hitTestCellID.getRowIndex(), oldBottom = oldTop;
		// A merged origin counts with the full extent of its flags. For example, flags 2 and 2 at
		// row 1, column 1 give right 2 and bottom 2.
		if (cell.isMerged()) {
			oldRight += cell.getColumnFlag() - 1;
			oldBottom += cell.getRowFlag() - 1;
		}
		System.out.println(new StringBuilder("old : left=").append(oldLeft).append(",top=").append(oldTop).append(",right=").append(oldRight).append(",bottom=").append(oldBottom)
				.toString());

		grid.getColumnHeader();
		grid.getRowHeader();

		CellID mouseCell = content.hitTest(x, y);
		if (mouseCell == null) {
			return;
		}

		int newLeft = mouseCell.getColumnIndex(), newRight = newLeft;
		int newTop = mouseCell.getRowIndex(), newBottom = newTop;
		System.out.println(new StringBuilder("new : left=").append(newLeft).append(",top=").append(newTop).append(",right=").append(newRight).append(",bottom=").append(newBottom).toString());
		if (mouseCell != null) {
			// Example: an unmerged origin at row 1, column 1 and the mouse at row 3, column 0 give
			// columns 0..1 and rows 1..3. The rectangle is rebuilt from the origin each time, so
			// dragging back makes it smaller again.
			newLeft = Math.min(newLeft, oldLeft);
			newRight = Math.max(newRight, oldRight);
			newTop = Math.min(newTop, oldTop);
			newBottom = Math.max(newBottom, oldBottom);

			CellSpan span = new CellSpan(newLeft, newTop, newRight, newBottom);
			model.adjustCellSpan4Merge(span);
			content.select(span.left, span.top, span.right, span.bottom, true, true);
		}
	}

	public void mouseReleased(MouseEvent event, Object param) {
		impl_DesignGrid grid = this.delegate.getGrid();
		// Passes the release on to the normal state, whose handler does nothing.
		this.delegate.setCurrentState(this.delegate.getNormalState()).mouseReleased(event, param);
	}
}
