/*
 * Handles a press-drag-release gesture in new-component mode on a column layout panel. The new
 * span always stays within the row where the press landed. The normal state passes the starting
 * cell to mousePressed. Each drag then highlights the columns between that start and the cell
 * under the pointer. On release the panel returns to its normal state, the highlight is hidden and
 * the span is reported to the form listener. Start and last-seen cells use -1 as the unset marker
 * and are reset after each release.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.panel.columnlayoutpanel;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignFormListener2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignState2;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.panel.impl_ColumnLayoutPanel2;

import javafx.scene.input.MouseEvent;

public class NewComponentState implements IDesignState2 {
	private impl_ColumnLayoutPanel2 panel = null;

	private int firstRowIndex = -1;
	private int firstColumnIndex = -1;
	private int oldRowIndex = -1;
	private int oldColumnIndex = -1;
	private boolean isShown = false;

	public NewComponentState(impl_ColumnLayoutPanel2 panel2) {
		this.panel = panel2;
	}

	@Override
	public void mousePressed(MouseEvent event, Object arg) {
		// arg must be a CellID, which the normal state builds from the hit-tested cell.
		CellID id = (CellID)arg;
		this.firstRowIndex = id.getRowIndex();
		this.firstColumnIndex = id.getColumnIndex();
	}

	@Override
	public void mouseReleased(MouseEvent event, Object arg) {
		// The state is switched before the listener is fired, so later mouse events already go to
		// the normal state while the component is being created.
		this.panel.setCurrentState(this.panel.getNormalState()).mouseReleased(event, null);
		if (this.isShown) {
			this.panel.hideHighlightArea();
		}
		if (this.firstRowIndex != -1 && this.firstColumnIndex != -1) {
			// oldColumnIndex holds the column from the last drag event. A press with no drag, or a
			// last drag off the grid, leaves it at -1, so nothing is created.
			if (this.oldColumnIndex != -1) {
				BaseDesignComponent2 component = this.panel.getComponent();
				IDesignFormListener2 listener = component.getSite().getListener();
				// Example: a press in column 4 and a last drag in column 1 give left 1 and right
				// 4, with top and bottom both set to the press row.
				int left = Math.min(this.firstColumnIndex, this.oldColumnIndex);
				int right = Math.max(this.firstColumnIndex, this.oldColumnIndex);
				listener.fireColumnLayoutPanelNewComponent(component, left, this.firstRowIndex, right, this.firstRowIndex);
			}
		}
		this.firstRowIndex = -1;
		this.firstColumnIndex = -1;
		this.oldRowIndex = -1;
		this.oldColumnIndex = -1;
	}

	@Override
	public void mouseDragged(MouseEvent event, Object arg) {
		double x = event.getX();
		double y = event.getY();
		int rowIndex = this.panel.hitTestRow(x, y);
		int columnIndex = this.panel.hitTestColumn(x, y);
		System.out.println(new StringBuilder("x:").append(x).append("; y:").append(y).toString());
		System.out.println(new StringBuilder("rowIndex:").append(rowIndex).append("; columnIndex:").append(columnIndex)
				.toString());
		if (rowIndex != -1 && columnIndex != -1) {
			// The highlight is redrawn only when the pointer enters a different cell than on the
			// previous drag event.
			if (this.oldRowIndex != rowIndex || this.oldColumnIndex != columnIndex) {
				int left = Math.min(this.firstColumnIndex, columnIndex);
				int right = Math.max(this.firstColumnIndex, columnIndex);
				this.panel.showHighlightArea(left, this.firstRowIndex, right, this.firstRowIndex);
				this.isShown = true;
			}
		} else if (!this.isShown) {
			this.panel.hideHighlightArea();
			this.isShown = false;
		}
		this.oldRowIndex = rowIndex;
		// The last cell is stored even when it is -1, so moving back onto the grid counts as a
		// change and redraws.
		this.oldColumnIndex = columnIndex;
	}
}
