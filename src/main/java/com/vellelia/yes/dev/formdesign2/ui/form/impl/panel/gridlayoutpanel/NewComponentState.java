/*
 * Handles the new-component gesture on a grid layout panel and reports a full rectangle of cells.
 * The normal state passes the pressed cell as the first corner. Each drag over a grid cell
 * highlights the rectangle between that corner and the current cell, and records the current cell
 * as the second corner. On release the panel returns to its normal state, the highlight is hidden
 * and the normalized rectangle is sent to the listener. After that, every index is reset to -1.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.panel.gridlayoutpanel;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignFormListener2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignState2;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.panel.impl_GridLayoutPanel2;

import javafx.scene.input.MouseEvent;

public class NewComponentState implements IDesignState2 {
	private impl_GridLayoutPanel2 panel = null;

	private int firstRowIndex = -1;
	private int firstColumnIndex = -1;
	private int secondRowIndex = -1;
	private int secondColumnIndex = -1;
	private int oldRowIndex = -1;
	private int oldColumnIndex = -1;
	private boolean isShown = false;

	public NewComponentState(impl_GridLayoutPanel2 panel2) {
		this.panel = panel2;
	}

	@Override
	public void mousePressed(MouseEvent event, Object arg) {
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
		// A press released without any drag over the grid leaves the second corner at -1, so no
		// component is requested.
		if (this.firstRowIndex != -1 && this.firstColumnIndex != -1 && this.secondRowIndex != -1
				&& this.secondColumnIndex != -1) {
			BaseDesignComponent2 component = this.panel.getComponent();
			IDesignFormListener2 listener = component.getSite().getListener();
			// The arguments are ordered left, top, right, bottom. Example: a press at row 1,
			// column 4 with a last drag at row 3, column 2 gives 2, 1, 4, 3.
			listener.fireGridLayoutPanelNewComponent(component, Math.min(this.firstColumnIndex, this.secondColumnIndex),
					Math.min(this.firstRowIndex, this.secondRowIndex),
					Math.max(this.firstColumnIndex, this.secondColumnIndex),
					Math.max(this.firstRowIndex, this.secondRowIndex));
		}
		// Resetting every index, including the last-seen cell, keeps the next gesture from reusing
		// these corners.
		this.firstRowIndex = -1;
		this.firstColumnIndex = -1;
		this.oldRowIndex = -1;
		this.oldColumnIndex = -1;
		this.secondRowIndex = -1;
		this.secondColumnIndex = -1;
	}

	@Override
	public void mouseDragged(MouseEvent event, Object arg) {
		double x = event.getX();
		double y = event.getY();
		int rowIndex = this.panel.hitTestRow(x, y);
		int columnIndex = this.panel.hitTestColumn(x, y);
		if (rowIndex != -1 && columnIndex != -1) {
			// The highlight is redrawn only when the pointer reaches a different cell than on the
			// previous drag event.
			if (this.oldRowIndex != rowIndex || this.oldColumnIndex != columnIndex) {
				int left = Math.min(this.firstColumnIndex, columnIndex);
				int right = Math.max(this.firstColumnIndex, columnIndex);
				int top = Math.min(this.firstRowIndex, rowIndex);
				int bottom = Math.max(this.firstRowIndex, rowIndex);
				this.panel.showHighlightArea(left, top, right, bottom);
				this.isShown = true;
				// The second corner changes only over a grid cell, so dragging off the grid keeps
				// the last on-grid cell as the corner.
				this.secondRowIndex = rowIndex;
				this.secondColumnIndex = columnIndex;
			}
		}
		this.oldRowIndex = rowIndex;
		this.oldColumnIndex = columnIndex;
	}
}
