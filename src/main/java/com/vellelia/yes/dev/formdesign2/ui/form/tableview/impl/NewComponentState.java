/*
 * Design state for placing a new component into a table view. A press records the starting row,
 * and drags highlight the row span between that row and the one under the pointer. The release
 * hands control back to the normal state and asks the site listener to create the component at the
 * starting row.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.tableview.impl;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignState2;

import javafx.scene.input.MouseEvent;

public class NewComponentState implements IDesignState2 {
	private impl_TableView2 tableView = null;
	private int firstRowIndex = -1;
	private int secondRowIndex = -1;
	private int oldRowIndex = -1;
	private boolean isShown = false;

	public NewComponentState(impl_TableView2 tableView) {
		this.tableView = tableView;
	}

	public void mousePressed(MouseEvent event, Object rowIndex) {

		this.firstRowIndex = Integer.parseInt(rowIndex.toString());

	}

	public void mouseReleased(MouseEvent event, Object data) {

		this.tableView.setCurrentState(this.tableView.getNormalState()).mouseReleased(event, null);

		if (this.isShown) {
			this.tableView.hideHighlightArea();
		}
		if (this.firstRowIndex != -1) {

			/**
			 * 通过中间监听者触发新增组件事件。
			 */

			BaseDesignComponent2 component;
			(component = this.tableView.getComponent()).getSite().getListener().fireTableViewNewComponent(component, this.firstRowIndex);

		}

		this.firstRowIndex = -1;
	}

	public void mouseDragged(MouseEvent event, Object data) {
		double x = event.getX();
		double y = event.getY();
		int hitTestRow;
		// The highlight is redrawn only when the pointer enters a different row. Starting at row 2
		// and moving to row 5 highlights rows 2 to 5, and moving on to row 1 then highlights rows
		// 1 to 2.
		if ((hitTestRow = this.tableView.hitTestRow(x, y)) != -1 && this.oldRowIndex != hitTestRow) {
			int min = Math.min(this.firstRowIndex, hitTestRow);
			int max = Math.max(this.firstRowIndex, hitTestRow);

			this.tableView.showHighlightArea(0, min, 0, max);
			this.isShown = true;
			this.secondRowIndex = hitTestRow;
		}

		this.oldRowIndex = hitTestRow;
	}
}
