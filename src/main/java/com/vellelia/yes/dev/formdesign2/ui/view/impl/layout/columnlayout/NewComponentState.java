/*
 * Tracks a drag that begins on a cell of a column layout in new mode and highlights the columns
 * swept, always within the row where the drag started. The layout's normal state installs this
 * state and passes the start cell to mousePressed. Each mouseDragged hit-tests the pointer and
 * redraws only when the hovered cell changes. mouseReleased hands control back to the normal state
 * and hides the highlight.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl.layout.columnlayout;

import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignState;
import com.vellelia.yes.dev.formdesign2.ui.view.impl.layout.impl_ColumnLayout;

import javafx.scene.input.MouseEvent;

public class NewComponentState implements IDesignState {
	
	private impl_ColumnLayout panel = null;

	/**
	 * Cell where the drag began, taken from the CellID given to mousePressed; -1 when no drag is
	 * in progress.
	 */
	private int firstRowIndex = -1;
	private int firstColumnIndex = -1;
	
	/**
	 * Cell hit by the previous drag event, compared on each move so the highlight is redrawn only
	 * when the pointer enters a different cell.
	 */
	private int oldRowIndex = -1;
	private int oldColumnIndex = -1;
	
	private boolean isShown = false;
	
	public NewComponentState(impl_ColumnLayout panel) {
		this.panel = panel;
	}

	@Override
	public void mousePressed(MouseEvent event, Object obj) {
		CellID cellID = (CellID) obj;
		firstRowIndex = cellID.getRowIndex();
		firstColumnIndex = cellID.getColumnIndex();
	}

	@Override
	public void mouseDragged(MouseEvent event, Object obj) {
		double xOff = event.getX();
		double yOff = event.getY();
		int rowIndex = panel.hitTestRow(xOff, yOff);
		int colIndex = panel.hitTestColumn(xOff, yOff);
		if (rowIndex == -1 || colIndex == -1) {
			// The isShown flag makes the hide call happen once per exit from the grid, not on
			// every move outside it.
			if (isShown) {
				panel.hideHighlightArea();
				isShown = false;
			}
		}
		else {
			if (oldRowIndex != rowIndex || oldColumnIndex != colIndex) {
				// Min and max let the drag run either way: starting in column 3 and hovering
				// column 1 highlights columns 1 to 3.
				int colStartIndex = Math.min(firstColumnIndex, colIndex);
				int colEndIndex = Math.max(firstColumnIndex, colIndex);
				// the highlight stays within the row where the drag started
				int rowStartIndex = firstRowIndex;  
				int rowEndIndex = firstRowIndex;
				panel.showHighlightArea(colStartIndex, rowStartIndex, colEndIndex, rowEndIndex);
				isShown = true;
			}
		}
		oldRowIndex = rowIndex;
		oldColumnIndex = colIndex;
	}

	@Override
	public void mouseReleased(MouseEvent event, Object obj) {
		IDesignState state = panel.getNormalState();
		// Control passes back to the normal state first, and the release is forwarded to the state
		// that setCurrentState returns.
		panel.setCurrentState(state).mouseReleased(event, null);
		if (isShown) {
			panel.hideHighlightArea();
		}
		firstRowIndex = -1;
		firstColumnIndex = -1;
		oldRowIndex = -1;
		oldColumnIndex = -1;
	}

}
