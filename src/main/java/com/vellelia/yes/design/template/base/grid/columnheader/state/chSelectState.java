/*
 * Extends a cell selection while the pointer drags over the grid content. The press stores the
 * anchor cell from its context. Each drag takes the bounding rectangle of that anchor, widened to
 * its full merged span, and the cell under the pointer. It applies this rectangle to the selection
 * model, both headers and the content. Release returns to the normal state and forwards the event
 * there.
 */
package com.vellelia.yes.design.template.base.grid.columnheader.state;

import com.vellelia.yes.design.template.base.common.IMouseState;
import com.vellelia.yes.design.template.base.grid.base.BaseGrid;
import com.vellelia.yes.design.template.base.grid.columnheader.BaseGridColumnHeader;
import com.vellelia.yes.design.template.base.grid.content.BaseGridContent;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridCellModel;
import com.vellelia.yes.design.template.base.grid.rowheader.BaseGridRowHeader;
import com.vellelia.yes.design.template.base.grid.struct.CellID;
import com.vellelia.yes.design.template.base.grid.struct.CellSpan;

import javafx.scene.input.MouseEvent;

public class chSelectState implements IMouseState {
	private chHeaderStateDelegate delegate = null;
	private CellID hitTestCellID = null;

	public chSelectState(chHeaderStateDelegate stateDelegate) {
		delegate = stateDelegate;
	}

	@Override
	public void mousePressed(MouseEvent event, Object context) {
		// The context must be a CellID; drags read it, so a press has to come first.
		hitTestCellID = ((CellID) context);
	}

	@Override
	public void mouseDragged(MouseEvent event, Object context) {
		// Drags with the secondary button held leave the selection unchanged.
		if (event.isSecondaryButtonDown()) {
			return;
		}
		int x = (int) event.getX();
		int y = (int) event.getY();
		BaseGrid iGrid = delegate.getGrid();
		BaseGridContent gridPanelView = iGrid.getContent();
		AbstractGridCellModel cellModel = iGrid.getModel().getCell(hitTestCellID.getRowIndex(),
				hitTestCellID.getColumnIndex());

		int mergeFromColumn = hitTestCellID.getColumnIndex();
		int mergeToColumn = mergeFromColumn;
		int mergeFromRow = hitTestCellID.getRowIndex();
		int mergeToRow = mergeFromRow;
		// A merged anchor covers its whole span: at row 2, column 1 with 2 columns and 3 rows, it
		// reaches column 2 and row 4.
		if (cellModel.isMerged()) {
			mergeToColumn = mergeFromColumn + cellModel.getMergedColumnSpan() - 1;
			mergeToRow = mergeFromRow + cellModel.getMergedRowSpan() - 1;
		}
		BaseGridColumnHeader columnHeaderView = iGrid.getColumnHeader();
		BaseGridRowHeader rowHeader = iGrid.getRowHeader();
		CellID cellID = gridPanelView.hitTest(x, y);
		// A pointer over no cell leaves the previous selection as it was.
		if (cellID == null) {
			return;
		}
		int hitTestCellColumnFrom = cellID.getColumnIndex();
		int hitTestCellColumnTo = cellID.getColumnIndex();

		int hitTestCellRowFrom = cellID.getRowIndex();
		int hitTestCellRowTo = cellID.getRowIndex();
		if (cellID != null) {
			// Dragging from that anchor to row 0, column 5 gives columns 1 to 5 and rows 0 to 4.
			int leftColumn = Math.min(hitTestCellColumnFrom, mergeFromColumn);
			int rightColumn = Math.max(hitTestCellColumnTo, mergeToColumn);
			int topRow = Math.min(hitTestCellRowFrom, mergeFromRow);
			int bottomRow = Math.max(hitTestCellRowTo, mergeToRow);
			CellSpan cellSpan = new CellSpan(leftColumn, topRow, rightColumn, bottomRow);
			leftColumn = cellSpan.left;
			topRow = cellSpan.top;
			rightColumn = cellSpan.right;
			bottomRow = cellSpan.bottom;
			iGrid.getSelectionModel().select(leftColumn, topRow, rightColumn, bottomRow);
			columnHeaderView.selectForHeader(leftColumn, rightColumn);
			rowHeader.select(topRow, bottomRow);
			gridPanelView.select(leftColumn, topRow, rightColumn, bottomRow);
			// The location is set to 0 after selecting, whereas a column press in the normal state
			// sets 1.
			iGrid.getSelectionModel().setLocation(0);
		}
	}

	@Override
	public void mouseReleased(MouseEvent event, Object context) {
		delegate.setCurrentState(delegate.getNormalState()).mouseReleased(event, context);
	}
}
