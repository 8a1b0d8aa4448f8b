/*
 * Changes one row's height while the mouse is dragged from a border. The press, forwarded by the
 * normal state with an rhResizeContext, fixes the row to adjust, the starting mouse y and the
 * starting height. Each drag sets the height from those values and notifies the grid, and release
 * switches back to the normal state.
 */
package com.vellelia.yes.design.grid.rowheader;

import com.vellelia.yes.design.grid.InDesignGrid;
import com.vellelia.yes.design.grid.model.InDesignGridModel;
import com.vellelia.yes.design.grid.model.InDesignGridRow;
import com.vellelia.yes.design.grid.state.IInDesignGridState;

import javafx.scene.input.MouseEvent;

/**
 * Resize state of the row header: adjusts a row height by dragging.
 */
public class rhResizeState implements IInDesignGridState {

	private InDesignGridRowHeader rowHeader = null;

	/**
	 * ResizeState
	 */
	public rhResizeState(final InDesignGridRowHeader rowHeader) {
		this.rowHeader = rowHeader;
	}

	private int adjustIndex = -1;
	private int action = -1;
	private int oldHeight = -1;
	private int oldMouseY = -1;

	/**
	 * mousePressed
	 *
	 * @param event
	 */
	@Override
	public void mousePressed(final MouseEvent event, final Object context) {

		final rhResizeContext rowResizeContext = (rhResizeContext) context;
		this.action = rowResizeContext.getAction();

		switch (this.action) {
		case InDesignGridRowHeader.Resize_Before:
			// A top border belongs to the row above, so pressing at the top of row 3 resizes row
			// 2; getMouseAction never gives Resize_Before for row 0.
			this.adjustIndex = rowResizeContext.getIndex() - 1;
			break;
		default:
			this.adjustIndex = rowResizeContext.getIndex();
			break;
		}

		// Remember
		this.oldMouseY = (int) event.getY();
		InDesignGrid grid = this.rowHeader.getGrid();
		InDesignGridModel model = grid.getModel();
		InDesignGridRow row = model.getRowAt(this.adjustIndex);
		this.oldHeight = row.getHeight();
	}

	/**
	 * mouseReleased
	 *
	 * @param event
	 */
	@Override
	public void mouseReleased(final MouseEvent event, final Object context) {
		this.rowHeader.setCurrentState(this.rowHeader.getNormalState()).mouseReleased(event, context);
	}

	/**
	 * Adjusts the row height while dragging and notifies the grid.
	 *
	 * @param event
	 */
	@Override
	public void mouseDragged(final MouseEvent event, final Object context) {

		final int y = (int) event.getY();

		// newHeight
		final int delta = y - this.oldMouseY;
		// The height comes from the start values, not from the previous drag. With a start height
		// of 25 pressed at y 65, y 80 gives 40, and y 30 gives -10, which is clamped to 0.
		int newHeight = this.oldHeight + delta;

		// Min 0
		if (newHeight < 0) {
			newHeight = 0;
		}

		// Set row height and dirty
		InDesignGrid grid = this.rowHeader.getGrid();
		InDesignGridModel model = grid.getModel();
		model.setRowHeight(this.adjustIndex, newHeight);
		grid.fireRowHeightChanged(this.adjustIndex);
	}
}
