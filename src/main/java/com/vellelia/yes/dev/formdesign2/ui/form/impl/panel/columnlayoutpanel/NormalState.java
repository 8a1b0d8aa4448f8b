/*
 * Default mouse state of a column layout panel: a press either starts creating a component or
 * selects the panel and focuses a cell. In new mode, a press on a grid cell switches the panel to
 * its new-component state and forwards the same event with that cell, so the drag and release that
 * follow are handled there. Otherwise the panel joins the selection, the hit cell gets focus, and
 * a secondary-button press requests a context menu. Release and drag do nothing in this state.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.panel.columnlayoutpanel;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignFormListener2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignState2;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.panel.impl_ColumnLayoutPanel2;

import javafx.geometry.Point2D;
import javafx.scene.input.MouseEvent;

public class NormalState implements IDesignState2 {
	private impl_ColumnLayoutPanel2 panel = null;

	public NormalState(impl_ColumnLayoutPanel2 panel2) {
		this.panel = panel2;
	}

	@Override
	public void mousePressed(MouseEvent event, Object arg) {
		IDesignComponentSite2 site = this.panel.getComponent().getSite();
		double x = event.getX();
		double y = event.getY();
		// Any context menu left open from an earlier press is closed first, in both modes.
		site.getListener().hideContextMenu();
		if (site.isNewMode()) {
			int rowIndex = this.panel.hitTestRow(x, y);
			int columnIndex = this.panel.hitTestColumn(x, y);
			// A press outside every cell in new mode neither changes state nor selects anything.
			if (rowIndex != -1 && columnIndex != -1) {
				System.out.println("enter new component state");
				this.panel.setCurrentState(this.panel.getNewComponentState())
						.mousePressed(event, new CellID(rowIndex, columnIndex));
			}
		} else {
			BaseDesignComponent2 component = this.panel.getComponent();
			component.getSite().getSelectionModel().add(component, true);
			int rowIndex = this.panel.hitTestRow(x, y);
			int columnIndex = this.panel.hitTestColumn(x, y);
			if (rowIndex != -1 && columnIndex != -1) {
				this.panel.setFocusCell(rowIndex, columnIndex);
			}
			if (event.isSecondaryButtonDown()) {
				IDesignFormListener2 listener = site.getListener();
				Point2D point = this.panel.localToScreen(x, y);
				// The cell may hold -1 indexes if the press missed the grid. The menu position is
				// the panel-local press point converted to screen coordinates.
				listener.fireContextMenu(component, new CellID(rowIndex, columnIndex), point.getX(), point.getY());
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
