/*
 * Default design state of the table view. A press closes any context menu, then either starts
 * new-component placement, when the site is in new mode, or updates selection and focus for the
 * row or row head under the pointer. A secondary button also raises a context menu. Dragging from
 * a pressed row highlights the row under the pointer, and releasing over a different row reports a
 * row drag-and-drop. pressedIndex and targetIndex carry that drag between calls and are reset on
 * every release.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.tableview.impl;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignFormListener2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignState2;
import com.vellelia.yes.dev.formdesign2.ui.form.model.DesignFormSelectionModel2;

import javafx.geometry.Point2D;
import javafx.scene.input.MouseEvent;

public class NormalState implements IDesignState2 {
	private impl_TableView2 tableView = null;
	private int pressedIndex = -1;
	private int targetIndex = -1;

	public NormalState(impl_TableView2 tableView) {
		this.tableView = tableView;
	}

	public void mousePressed(MouseEvent event, Object data) {
		IDesignComponentSite2 site;
		(site = this.tableView.getComponent().getSite()).getListener().hideContextMenu();

		double x = event.getX();
		double y = event.getY();
		int hitTestRow = this.tableView.hitTestRow(x, y);
		this.pressedIndex = hitTestRow;
		// In new mode a press on a row switches to the new-component state and forwards the press
		// with that row index. A press outside every row changes nothing.
		if (site.isNewMode()) {
			if (hitTestRow != -1) {
				this.tableView.setCurrentState(this.tableView.getNewComponentState()).mousePressed(event, hitTestRow);
			}
		} else {
			BaseDesignComponent2 component;
			DesignFormSelectionModel2 selectionModel = (component = this.tableView.getComponent()).getSite().getSelectionModel();
			int rowIndex;
			if ((rowIndex = this.tableView.hitTestRow(x, y)) != -1) {
				int rowCount = this.tableView.getRowCount();
				// A row-head press selects the row itself only when the index is below
				// getRowCount. Any other press on a row selects the whole component and focuses
				// that row.
				if (this.tableView.isRowHead(x) && rowIndex <= rowCount - 1) {
					selectionModel.add(this.tableView.getTableRow(rowIndex), true);
					this.tableView.setFocusRowHead(rowIndex);
					this.tableView.setRowHeadSelected(true);
				} else {
					selectionModel.add(component, true);
					this.tableView.setFocusRow(rowIndex);
					this.tableView.setRowHeadSelected(false);
				}
			} else {
				selectionModel.add(component, true);
			}

			if (event.isSecondaryButtonDown()) {
				IDesignFormListener2 listener = site.getListener();
				Point2D screenPoint = this.tableView.localToScreen(x, y);
				listener.fireContextMenu(component, rowIndex, screenPoint.getX(), screenPoint.getY());
			}

		}
	}

	public void mouseReleased(MouseEvent event, Object data) {
		int pressedIndex = this.pressedIndex;
		int targetIndex = this.targetIndex;
		this.tableView.hideHighlightArea();
		this.pressedIndex = -1;
		this.targetIndex = -1;
		// The values are copied before the reset. Pressing on row 1 and releasing after a drag
		// over row 3 fires fireTableViewRowDragDrop(component, 1, 3), while a release without any
		// drag leaves targetIndex at -1 and fires nothing.
		if (pressedIndex != -1 && targetIndex != -1 && pressedIndex != targetIndex) {
			BaseDesignComponent2 component;
			(component = this.tableView.getComponent()).getSite().getListener().fireTableViewRowDragDrop(component, pressedIndex, targetIndex);
		}
	}

	public void mouseDragged(MouseEvent event, Object data) {
		if (this.pressedIndex != -1) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			int hitTestRow = this.tableView.hitTestRow(x, y);
			this.tableView.showHighlightArea(hitTestRow);
			this.targetIndex = hitTestRow;
		}
	}
}
