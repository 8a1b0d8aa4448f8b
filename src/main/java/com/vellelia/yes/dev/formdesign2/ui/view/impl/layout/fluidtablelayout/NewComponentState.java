/*
 * Tracks a new-component drag on a fluid table layout and highlights the rectangle of cells
 * between the start cell and the cell under the pointer. The normal state installs this state and
 * passes the start CellID to mousePressed. Each mouseDragged hit-tests the pointer and redraws
 * only when the hovered cell changes, storing that cell as the second corner. mouseReleased
 * restores the normal state and hides the highlight.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl.layout.fluidtablelayout;

import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignState;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.base.IDesignLayoutListener;
import com.vellelia.yes.dev.formdesign2.ui.view.impl.layout.impl_FluidTableLayout;

import javafx.scene.input.MouseEvent;

public class NewComponentState implements IDesignState {

	private impl_FluidTableLayout panel = null;

	/**
	 * Corner cell where the drag began; -1 until mousePressed sets it.
	 */
	private int firstRowIndex = -1;
	private int firstColumnIndex = -1;
	/**
	 * Last in-grid cell the drag reached; the pointer leaving the grid does not change it.
	 */
	private int secondRowIndex = -1;
	private int secondColumnIndex = -1;

	private int oldRowIndex = -1;
	private int oldColumnIndex = -1;
	
	private boolean isShown = false;

	public NewComponentState(impl_FluidTableLayout panel) {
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
		 // A position outside the grid changes nothing, so the last highlight stays visible until
		 // release.
		 if (rowIndex != -1 && colIndex != -1) {
			 if (oldRowIndex != rowIndex || oldColumnIndex != colIndex) {
				 int colStartIndex = Math.min(firstColumnIndex, colIndex);
				 int colEndIndex = Math.max(firstColumnIndex, colIndex);
				 // Both axes are ordered: a start at row 4, column 1 with the pointer at row 2,
				 // column 3 highlights rows 2 to 4 and columns 1 to 3.
				 int rowStartIndex = Math.min(firstRowIndex, rowIndex);
				 int rowEndIndex = Math.max(firstRowIndex, rowIndex);
				 panel.showHighlightArea(colStartIndex, rowStartIndex, colEndIndex, rowEndIndex);
				 isShown = true;
				 secondRowIndex = rowIndex;
				 secondColumnIndex = colIndex;
			 }
		 }

		 // These are stored even when -1, so coming back from outside the grid to the same cell
		 // still redraws.
		 oldRowIndex = rowIndex;
		 oldColumnIndex = colIndex;
	}

	@Override
	public void mouseReleased(MouseEvent event, Object obj) {
		IDesignState state = panel.getNormalState();
		// The release is forwarded to the normal state, whose mouseReleased does nothing.
		panel.setCurrentState(state).mouseReleased(event, null);
		if (isShown) {
			panel.hideHighlightArea();
		}
		if (firstRowIndex != -1 && firstColumnIndex != -1) {
			BaseLayoutComponent component = panel.getComponent();
			IDesignLayoutListener listener = component.getSite().getListener();
		}
		firstRowIndex = -1;
		firstColumnIndex = -1;
	}

}
