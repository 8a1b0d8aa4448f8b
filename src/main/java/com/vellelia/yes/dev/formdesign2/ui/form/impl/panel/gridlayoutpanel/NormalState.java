/*
 * Default mouse state of a grid layout panel. A press is routed to one of three follow-up states
 * or handled as a selection. In new mode, a press on a cell hands off to the new-component state.
 * Otherwise, a press on a row or column border hands the border index to a resize state, which
 * then handles the drag and release. Only a press that hits no border selects the panel, focuses
 * the hit cell and, on the secondary button, requests a context menu. Release and drag events do
 * nothing here.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.panel.gridlayoutpanel;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignFormListener2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignState2;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.panel.impl_GridLayoutPanel2;

import javafx.geometry.Point2D;
import javafx.scene.input.MouseEvent;

public class NormalState implements IDesignState2 {
	private impl_GridLayoutPanel2 panel = null;

	public NormalState(impl_GridLayoutPanel2 panel2) {
		this.panel = panel2;
	}

	@Override
	public void mousePressed(MouseEvent event, Object arg) {
		IDesignComponentSite2 site = this.panel.getComponent().getSite();
		site.getListener().hideContextMenu();
		// Border hits are not checked in new mode, so a press there can only start a new
		// component.
		if (site.isNewMode()) {
			double x = event.getX();
			double y = event.getY();
			int rowIndex = this.panel.hitTestRow(x, y);
			int columnIndex = this.panel.hitTestColumn(x, y);
			if (rowIndex != -1 && columnIndex != -1) {
				this.panel.setCurrentState(this.panel.getNewComponentState())
						.mousePressed(event, new CellID(rowIndex, columnIndex));
			}
		} else {
			// A press on a row or column border starts resizing instead of selecting
			boolean isResize = false;
			double x = event.getX();
			double y = event.getY();
			// Row borders are tested before column borders, so a point that hits both starts a row
			// resize.
			int rowIndex = this.panel.hitTestResizeRow(x, y);
			if (rowIndex != -1) {
				isResize = true;
				// The border index is boxed to an Integer, and the resize state casts arg back to
				// read it.
				this.panel.setCurrentState(this.panel.getResizeRowState()).mousePressed(event, rowIndex);
			} else {
				int columnIndex = this.panel.hitTestResizeColumn(x, y);
				if (columnIndex != -1) {
					isResize = true;
					this.panel.setCurrentState(this.panel.getResizeColumnState()).mousePressed(event, columnIndex);
				}
			}
			if (!isResize) {
				BaseDesignComponent2 component = this.panel.getComponent();
				component.getSite().getSelectionModel().add(component, true);
				// rowIndex is reused here for the cell row, replacing the -1 returned by the
				// failed border test.
				rowIndex = this.panel.hitTestRow(x, y);
				int columnIndex = this.panel.hitTestColumn(x, y);
				if (rowIndex != -1 && columnIndex != -1) {
					this.panel.setFocusCell(rowIndex, columnIndex);
				}
				if (event.isSecondaryButtonDown()) {
					IDesignFormListener2 listener = site.getListener();
					Point2D point = this.panel.localToScreen(x, y);
					// The menu receives the panel-local point converted to screen coordinates. The
					// indexes are -1 if the press missed every cell.
					listener.fireContextMenu(component, new CellID(rowIndex, columnIndex), point.getX(), point.getY());
				}
			}
		}
	}

	@Override
	public void mouseReleased(MouseEvent event, Object arg) {
	}

	@Override
	public void mouseDragged(MouseEvent event, Object arg) {
	}
}
