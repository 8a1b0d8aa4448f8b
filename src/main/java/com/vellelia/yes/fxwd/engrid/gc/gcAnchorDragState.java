/*
 * Mouse state for dragging the fill handle at the selection's bottom-right corner. mousePressed
 * records the selection bounds and their pixel edges. mouseDragged then computes extended bounds
 * toward the cell under the pointer, along whichever axis the pointer has moved further from the
 * old bottom-right corner. mouseReleased hands the release event and control back to the
 * delegate's normal state. The recorded values are fields, so mousePressed must run before the
 * drags of the same gesture.
 */
package com.vellelia.yes.fxwd.engrid.gc;

import com.vellelia.yes.fxwd.engrid.CellID;
import com.vellelia.yes.fxwd.engrid.EnGrid;
import com.vellelia.yes.fxwd.engrid.IListViewState;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yes.fxwd.engrid.model.EnGridSelectionModel;

import javafx.scene.input.MouseEvent;

public class gcAnchorDragState implements IListViewState {
	private gcContentDelegate delegate = null;
	
	public gcAnchorDragState(gcContentDelegate delegate) {
		this.delegate = delegate;
	}

	/**
	 * Selection bounds in cell indices at press time, read from the selection model.
	 */
	private int oldLeft = -1;
	private int oldTop = -1;
	private int oldRight = -1;
	private int oldBottom = -1;
	
	/**
	 * Pixel edges of that selection in content coordinates; the drag only reads oldX2 and oldY2,
	 * the bottom-right corner.
	 */
	private int oldX1 = -1;
	private int oldY1 = -1;
	private int oldX2 = -1;
	private int oldY2 = -1;
	
	@Override
	public void mousePressed(MouseEvent event, Object context) {
		EnGrid grid = delegate.getGrid();
		EnGridSelectionModel selectionModel = grid.getSelectionModel();
		oldLeft = selectionModel.getLeft();
		oldTop = selectionModel.getTop();
		oldRight = selectionModel.getRight();
		oldBottom = selectionModel.getBottom();
		
		EnGridModel model = grid.getModel();
		EnGridRow topRow = model.getRow(oldTop);
		EnGridRow bottomRow = model.getRow(oldBottom);
		EnGridColumn leftColumn = model.getLeafColumn(oldLeft);
		EnGridColumn rightColumn = model.getLeafColumn(oldRight);
		oldX1 = leftColumn.getLeft();
		oldY1 = topRow.getTop();
		oldX2 = rightColumn.getRight();
		oldY2 = bottomRow.getBottom();
	}

	@Override
	public void mouseReleased(MouseEvent event, Object context) {
		// setCurrentState returns the state it installs, and that state then receives this same
		// release event.
		delegate.setCurrentState(delegate.getNormalState()).mouseReleased(event, context);
		
		EnGrid grid = delegate.getGrid();
		grid.getContent();
	}

	@Override
	public void mouseDragged(MouseEvent event, Object context) {
		// Drags with the secondary button held are ignored.
		if(event.isSecondaryButtonDown()) {
			return;
		}
		
		int mx = (int)event.getX();
		int my = (int)event.getY();
		
		EnGrid grid = delegate.getGrid();
		EnGridContent content = grid.getContent();
		EnGridModel model = grid.getModel();
		
		// hitTest takes viewport coordinates; the scroll offsets are added only afterwards, so the
		// comparison with the stored corner happens in content space.
		CellID cellID = content.hitTest(mx,my);
		
		if(cellID == null) {
			return;
		}
		
		mx += grid.getXScrollPos();
		my += grid.getYScrollPos();
		
		int newLeft = oldLeft;
		int newTop = oldTop;
		int newRight = oldRight;
		int newBottom = oldBottom;

		// Example: the pointer at content (260,110) with the corner at (200,100) gives deltaX 60
		// and deltaY 10, so only the column range changes. On a tie, the row range changes.
		int deltaX = Math.abs(mx - oldX2);
		int deltaY = Math.abs(my - oldY2);
		
		if(deltaX > deltaY) {
			// min and max keep the original selection inside the new range, so the bounds can only
			// grow.
			newLeft = Math.min(oldLeft,cellID.columnIndex) ;
			newRight = Math.max(oldRight,cellID.columnIndex);
		}
		else {
			newTop = Math.min(oldTop,cellID.rowIndex);
			newBottom = Math.max(oldBottom,cellID.rowIndex);
		}

		if(cellID != null) {
			EnGridRow topRow = model.getRow(newTop);
			EnGridRow bottomRow = model.getRow(newBottom);
			EnGridColumn leftColumn = model.getLeafColumn(newLeft);
			EnGridColumn rightColumn = model.getLeafColumn(newRight);
			int x = leftColumn.getLeft();
			int y = topRow.getTop();
			int width = rightColumn.getRight() - leftColumn.getLeft();
			int height = bottomRow.getBottom() - topRow.getTop();
		}
	}
}
