/*
 * Drives the drag that marks a rectangle of grid cells for a new component and reports it on
 * release. mousePressed stores the start cell passed in by the normal state. mouseDragged
 * highlights the rectangle between the start cell and the hovered cell whenever the hovered cell
 * changes. mouseReleased returns to the normal state and hides the highlight. If the drag reached
 * a cell, it then fires fireGridLayoutNewComponent with the ordered bounds and clears the tracked
 * indices.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl.layout.gridlayout;

import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignState;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.base.IDesignLayoutListener;
import com.vellelia.yes.dev.formdesign2.ui.view.impl.layout.impl_GridLayout;

import javafx.scene.input.MouseEvent;

public class NewComponentState implements IDesignState {

	private impl_GridLayout layout = null;

	private int firstRowIndex = -1;
	private int firstColumnIndex = -1;
	/**
	 * Second corner: the last in-grid cell hovered. It stays -1 if the mouse is released without
	 * being dragged over any cell, and then no new-component event fires.
	 */
	private int secondRowIndex = -1;
	private int secondColumnIndex = -1;

	private int oldRowIndex = -1;
	private int oldColumnIndex = -1;
	
	private boolean isShown = false;

	public NewComponentState(impl_GridLayout layout) {
		this.layout = layout;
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
		int rowIndex = layout.hitTestRow(xOff, yOff);
		int colIndex = layout.hitTestColumn(xOff, yOff);
		 if (rowIndex != -1 && colIndex != -1) {
			 // On the first drag event the old indices are -1, so any hit cell, even the start
			 // cell, is drawn and recorded as the second corner.
			 if (oldRowIndex != rowIndex || oldColumnIndex != colIndex) {
				 // Bounds are ordered so any drag direction works: a start at row 1, column 4 with
				 // the pointer at row 3, column 2 shows rows 1 to 3 and columns 2 to 4.
				 int colStartIndex = Math.min(firstColumnIndex, colIndex);
				 int colEndIndex = Math.max(firstColumnIndex, colIndex);
				 int rowStartIndex = Math.min(firstRowIndex, rowIndex);
				 int rowEndIndex = Math.max(firstRowIndex, rowIndex);
				 layout.showHighlightArea(colStartIndex, rowStartIndex, colEndIndex, rowEndIndex);
				 isShown = true;
				 secondRowIndex = rowIndex;
				 secondColumnIndex = colIndex;
			 }
		 }

		 oldRowIndex = rowIndex;
		 oldColumnIndex = colIndex;
	}

	@Override
	public void mouseReleased(MouseEvent event, Object obj) {
		IDesignState state = layout.getNormalState();
		// Returns control to the normal state and forwards the release, which that state ignores.
		layout.setCurrentState(state).mouseReleased(event, null);
		if (isShown) {
			layout.hideHighlightArea();
		}
		// All four indices must be set, so the event fires only after a press on a cell and at
		// least one drag over a cell.
		if (firstRowIndex != -1 && firstColumnIndex != -1 && secondRowIndex != -1 && secondColumnIndex != -1) {
			BaseLayoutComponent component = layout.getComponent();
			IDesignLayoutListener listener = component.getSite().getListener();
			// Bounds go column first, as in showHighlightArea: left column, top row, right column,
			// bottom row.
			listener.fireGridLayoutNewComponent(component, Math.min(firstColumnIndex, secondColumnIndex), Math.min(firstRowIndex, secondRowIndex), Math.max(firstColumnIndex, secondColumnIndex), Math.max(firstRowIndex, secondRowIndex));
		}
		// Cleared so the next drag starts fresh and the check above fails until new cells are
		// recorded.
		firstRowIndex = -1;
		firstColumnIndex = -1;
		oldRowIndex = -1;
		oldColumnIndex = -1;
		secondRowIndex = -1;
		secondColumnIndex = -1;
	}

}
