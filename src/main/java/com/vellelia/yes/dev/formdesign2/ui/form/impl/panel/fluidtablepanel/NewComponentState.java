/*
 * Handles the new-component gesture on a fluid table layout panel once the normal state passes in
 * the pressed cell. Each drag highlights the rectangle between the pressed cell and the cell under
 * the pointer, across both rows and columns. On release the panel goes back to its normal state
 * and the highlight is removed. The listener then receives the pressed row and column, not the
 * dragged extent.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.panel.fluidtablepanel;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignFormListener2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignState2;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.panel.impl_FluidTableLayoutPanel2;

import javafx.scene.input.MouseEvent;

public class NewComponentState implements IDesignState2 {
	private impl_FluidTableLayoutPanel2 panel = null;

	private int firstRowIndex = -1;
	private int firstColumnIndex = -1;
	private int secondRowIndex = -1;
	private int secondColumnIndex = -1;
	private int oldRowIndex = -1;
	private int oldColumnIndex = -1;
	private boolean isShown = false;

	public NewComponentState(impl_FluidTableLayoutPanel2 panel2) {
		this.panel = panel2;
	}

	@Override
	public void mousePressed(MouseEvent event, Object arg) {
		// arg must be a CellID, built by the normal state from an on-grid hit.
		CellID id = (CellID)arg;
		this.firstRowIndex = id.getRowIndex();
		this.firstColumnIndex = id.getColumnIndex();
	}

	@Override
	public void mouseReleased(MouseEvent event, Object arg) {
		this.panel.setCurrentState(this.panel.getNormalState()).mouseReleased(event, null);
		if (this.isShown) {
			this.panel.hideHighlightArea();
		}
		// A release with no earlier press (start still -1) fires nothing. A press with no drag
		// still creates at the pressed cell.
		if (this.firstRowIndex != -1 && this.firstColumnIndex != -1) {
			BaseDesignComponent2 component = this.panel.getComponent();
			IDesignFormListener2 listener = component.getSite().getListener();
			listener.fireFluidTableLayoutPanleNewComponent(component, this.firstRowIndex, this.firstColumnIndex);
		}
		this.firstRowIndex = -1;
		this.firstColumnIndex = -1;
	}

	@Override
	public void mouseDragged(MouseEvent event, Object arg) {
		double x = event.getX();
		double y = event.getY();
		int rowIndex = this.panel.hitTestRow(x, y);
		int columnIndex = this.panel.hitTestColumn(x, y);
		if (rowIndex != -1 && columnIndex != -1) {
			if (this.oldRowIndex != rowIndex || this.oldColumnIndex != columnIndex) {
				// Example: a press at row 2, column 3 dragged to row 0, column 5 highlights rows 0
				// to 2 and columns 3 to 5.
				int left = Math.min(this.firstColumnIndex, columnIndex);
				int right = Math.max(this.firstColumnIndex, columnIndex);
				int top = Math.min(this.firstRowIndex, rowIndex);
				int bottom = Math.max(this.firstRowIndex, rowIndex);
				this.panel.showHighlightArea(left, top, right, bottom);
				this.isShown = true;
				this.secondRowIndex = rowIndex;
				this.secondColumnIndex = columnIndex;
			}
		}
		// Storing the last cell even when it is -1 off the grid means re-entering any cell counts
		// as a change and redraws.
		this.oldRowIndex = rowIndex;
		this.oldColumnIndex = columnIndex;
	}
}
