/*
 * Mouse state that is current while a row edge is dragged. The press records which row to resize,
 * its starting height and the starting pointer y. Each drag sets the height to the starting height
 * plus the y offset, clamped at zero, and tells the grid. Release hands control back to the normal
 * state.
 */
package com.vellelia.yes.fxwd.engrid.rh;

import com.vellelia.yes.fxwd.engrid.EnGrid;
import com.vellelia.yes.fxwd.engrid.IListViewState;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;

import javafx.scene.input.MouseEvent;

public class rhResizeState implements IListViewState {

	private EnGridRowHeader rowHeader = null;

	public rhResizeState(EnGridRowHeader rowHeader) {
		this.rowHeader = rowHeader;
	}

	private int adjustIndex = -1;
	private int action = -1;
	/**
	 * Height and pointer y at press time; every drag measures from these, not from the previous
	 * drag event.
	 */
	private int oldHeight = -1;
	private int oldMouseY = -1;
	private int newHeight = -1;

	@Override
	public void mousePressed(MouseEvent event, Object context) {
		rhResizeContext rowResizeContext = (rhResizeContext) context;

		action = rowResizeContext.getAction();
		// Dragging the top edge resizes the row above
		if (action == EnGridRowHeader.Resize_Before) {
			adjustIndex = rowResizeContext.getIndex() - 1;
		} else {
			adjustIndex = rowResizeContext.getIndex();
		}
		oldMouseY = (int) event.getY();

		EnGrid grid = rowHeader.getGrid();
		EnGridModel model = grid.getModel();
		EnGridRow row = model.getRow(adjustIndex);
		oldHeight = row.getHeight();
	}

	@Override
	public void mouseReleased(MouseEvent event, Object context) {
		// Switches back first, then forwards the release to the normal state, which ignores it.
		rowHeader.setCurrentState(rowHeader.getNormalState()).mouseReleased(event, context);
		adjustIndex = -1;
	}

	@Override
	public void mouseDragged(MouseEvent event, Object context) {
		int y = (int) event.getY();
		// Example: pressed at y 100 on a 30-pixel row, dragging to y 112 gives 42, while dragging
		// to y 60 gives -10, clamped to 0.
		int delta = y - oldMouseY;
		newHeight = oldHeight + delta;
		if (newHeight < 0)
			newHeight = 0;

		EnGrid grid = rowHeader.getGrid();
		EnGridModel model = grid.getModel();
		model.setRowHeight(adjustIndex, newHeight);
		grid.fireRowHeightChanged(adjustIndex);
	}
}
