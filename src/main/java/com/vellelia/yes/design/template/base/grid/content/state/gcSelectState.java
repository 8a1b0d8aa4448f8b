/*
 * Mouse state for extending a cell selection by dragging. mousePressed stores the cell hit by the
 * press, which gcNormalState passes in. Each drag then selects the smallest span that holds both
 * that cell (widened by its merge span) and the cell under the pointer. It scrolls so the span's
 * bottom-right is visible, then updates the selection model, both headers and the content. Release
 * returns control to the normal state.
 */
package com.vellelia.yes.design.template.base.grid.content.state;

import com.vellelia.yes.design.template.base.common.IMouseState;
import com.vellelia.yes.design.template.base.grid.base.BaseGrid;
import com.vellelia.yes.design.template.base.grid.columnheader.BaseGridColumnHeader;
import com.vellelia.yes.design.template.base.grid.content.BaseGridContent;
import com.vellelia.yes.design.template.base.grid.content.gcContentDelegate;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridCellModel;
import com.vellelia.yes.design.template.base.grid.rowheader.BaseGridRowHeader;
import com.vellelia.yes.design.template.base.grid.struct.CellID;
import com.vellelia.yes.design.template.base.grid.struct.CellSpan;

import javafx.scene.input.MouseEvent;

/**
 * 网格单元格内容选中状态
 * 
 */
public class gcSelectState implements IMouseState {
	// --------------------------------------------------------------------------
	private gcContentDelegate delegate = null;
	/**
	 * Fixed corner of the drag, set on press; while it is null, drags do nothing.
	 */
	private CellID hitTestCellID = null;

	// --------------------------------------------------------------------------
	/**
	 * 网格单元格内容选中状态构造函数
	 * 
	 * @param gcContentdelegate
	 *            content delegate
	 */
	public gcSelectState(gcContentDelegate gcContentdelegate) {
		this.delegate = gcContentdelegate;
	}

	/**
	 * 鼠标按下事件
	 */
	@Override
	public void mousePressed(MouseEvent event, Object arg) {
		hitTestCellID = (CellID) arg;
	}

	@Override
	public void mouseDragged(MouseEvent event, Object arg) {
		if (event.isSecondaryButtonDown()) {
			return;
		}

		if (hitTestCellID == null) {
			return;
		}

		int x = (int) event.getX();
		int y = (int) event.getY();

		BaseGrid grid = delegate.getGrid();
		BaseGridContent content = grid.getContent();

		AbstractGridCellModel cellModel = grid.getModel().getCell(hitTestCellID.getRowIndex(),
				hitTestCellID.getColumnIndex());
		int left = hitTestCellID.getColumnIndex();
		int right = left;
		int top = hitTestCellID.getRowIndex();
		int bottom = top;
		// A merged start cell counts with its full span, so dragging from a two-by-two merge at
		// row 2, column 1 to row 5, column 0 selects rows 2 to 5 and columns 0 to 2.
		if (cellModel.isMerged()) {
			right += (cellModel.getMergedColumnSpan() - 1);
			bottom += (cellModel.getMergedRowSpan() - 1);
		}

		BaseGridColumnHeader columnHeader = grid.getColumnHeader();
		BaseGridRowHeader rowHeader = grid.getRowHeader();

		// The cell under the pointer is hit-tested with the event coordinates as received; outside
		// any cell, the selection is left as it was.
		CellID id = content.hitTest(x, y);
		if (id == null) {
			return;
		}

		int selLeft = id.getColumnIndex();
		int selRight = id.getColumnIndex();
		int selTop = id.getRowIndex();
		int selBottom = id.getRowIndex();

		left = Math.min(selLeft, left);
		right = Math.max(selRight, right);
		top = Math.min(selTop, top);
		bottom = Math.max(selBottom, bottom);

		CellSpan cellSpan = new CellSpan(left, top, right, bottom);
		left = cellSpan.left;
		top = cellSpan.top;
		right = cellSpan.right;
		bottom = cellSpan.bottom;

		// The view scrolls toward the bottom-right corner of the new area before the selection and
		// headers are updated.
		grid.ensureVisible(bottom, right);
		grid.getSelectionModel().select(left, top, right, bottom);
		columnHeader.selectForContent(left, right);
		rowHeader.select(top, bottom);
		content.select(left, top, right, bottom);
		grid.getSelectionModel().setLocation(0);
	}

	@Override
	public void mouseReleased(MouseEvent event, Object arg) {
		IMouseState normalState = delegate.getNormalState();
		// Control returns to the normal state and the release is forwarded to it.
		delegate.setCurrentState(normalState).mouseReleased(event, arg);
	}

}
