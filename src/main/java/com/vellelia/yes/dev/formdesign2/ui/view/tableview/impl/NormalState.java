/*
 * Default design state of the table view. A press hides any open context menu, then in new mode
 * hands a hit row to NewComponentState; otherwise it updates the selection, picking the table row
 * on a row-head press and the whole component elsewhere. A secondary-button press then opens the
 * context menu at the matching screen point. Drags and releases do nothing.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.tableview.impl;

import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignState;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.base.IDesignLayoutListener;
import com.vellelia.yes.dev.formdesign2.ui.view.base.ILayoutComponentSite;
import com.vellelia.yes.dev.formdesign2.ui.view.model.DesignLayoutSelectionModel;

import javafx.geometry.Point2D;
import javafx.scene.input.MouseEvent;

public class NormalState implements IDesignState {
	private impl_TableView tableView = null;

	public NormalState(impl_TableView tableView) {
		this.tableView = tableView;
	}

	@Override
	public void mousePressed(MouseEvent event, Object data) {
		BaseLayoutComponent component = this.tableView.getComponent();
		ILayoutComponentSite site = component.getSite();
		IDesignLayoutListener listener = site.getListener();
		listener.hideContextMenu();
		if (site.isNewMode()) {
			double x = event.getX();
			double y = event.getY();
			int rowIndex = this.tableView.hitTestRow(x, y);
			if (rowIndex != -1) {
				// setCurrentState returns the state it installs, so the same press is replayed to
				// it with the row index as data; a press outside every row stays in this state.
				this.tableView.setCurrentState(tableView.getNewComponentState()).mousePressed(event, rowIndex);
			}
		} else {
			double x = event.getX();
			double y = event.getY();

			DesignLayoutSelectionModel selectionModel = component.getSite().getSelectionModel();
			int rowIndex = this.tableView.hitTestRow(x, y);

			if (rowIndex != -1) {

				int rowCount = tableView.getRowCount();
				// Row-head selection also needs the hit row to be below getRowCount; any other
				// press selects the component as a whole.
				if (tableView.isRowHead(x) && rowIndex <= rowCount - 1) {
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
				Point2D point = this.tableView.localToScreen(x, y);
				listener.fireContextMenu(component, rowIndex, point.getX(), point.getY());
			}
		}
	}

	@Override
	public void mouseDragged(MouseEvent event, Object data) {

	}

	@Override
	public void mouseReleased(MouseEvent event, Object data) {

	}

}
