/*
 * Design state for dragging out a row range while placing a new component. A press records the
 * anchor row, each drag highlights the rows from the anchor to the pointer, and release restores
 * the normal state and hides the highlight.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.tableview.impl;

import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignState;

import javafx.scene.input.MouseEvent;

public class NewComponentState implements IDesignState {
	private impl_TableView tableView = null;
	private int firstRowIndex = -1;
	private int secondRowIndex = -1;
	private int oldRowIndex = -1;
	private boolean isShown = false;

	public NewComponentState(impl_TableView tableView) {
		this.tableView = tableView;
	}

	@Override
	public void mousePressed(MouseEvent event, Object data) {
		// The row index arrives as the data argument; NormalState passes the hit-tested row here.
		this.firstRowIndex = Integer.parseInt(data.toString());
	}

	@Override
	public void mouseDragged(MouseEvent event, Object data) {

		double x = event.getX();
		double y = event.getY();
		int rowIndex = this.tableView.hitTestRow(x, y);
		// Redraws only when the pointer enters a different row; with anchor 5 and pointer on row 2
		// the highlight spans rows 2 to 5.
		if (rowIndex != -1 && this.oldRowIndex != rowIndex) {
			int top = Math.min(this.firstRowIndex, rowIndex);
			int bottom = Math.max(this.firstRowIndex, rowIndex);
			this.tableView.showHighlightArea(0, top, 0, bottom);
			this.isShown = true;
			this.secondRowIndex = rowIndex;
		}

		// remembered even when outside any row, so re-entering a row redraws the area
		this.oldRowIndex = rowIndex;

	}

	@Override
	public void mouseReleased(MouseEvent event, Object data) {
		this.tableView.setCurrentState(this.tableView.getNormalState()).mouseReleased(event, null);
		if (this.isShown) {
			this.tableView.hideHighlightArea();
		}
		this.firstRowIndex = -1;
	}

}
