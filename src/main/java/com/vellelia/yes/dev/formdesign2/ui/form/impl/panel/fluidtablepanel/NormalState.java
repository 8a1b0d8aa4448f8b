/*
 * Default mouse state of a fluid table layout panel. In new mode, a press on a cell hands control
 * and that cell to the new-component state, which then handles the drag and release. In any other
 * mode, the press adds the panel to the selection and focuses the cell under the pointer. A
 * secondary-button press also asks the listener to show a context menu at the matching screen
 * point. Release and drag events are ignored in this state.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.panel.fluidtablepanel;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignFormListener2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignState2;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.panel.impl_FluidTableLayoutPanel2;

import javafx.geometry.Point2D;
import javafx.scene.input.MouseEvent;

public class NormalState implements IDesignState2 {
	private impl_FluidTableLayoutPanel2 panel = null;

	public NormalState(impl_FluidTableLayoutPanel2 panel2) {
		this.panel = panel2;
	}

	@Override
	public void mousePressed(MouseEvent event, Object arg) {
		IDesignComponentSite2 site = this.panel.getComponent().getSite();
		// Closing any open context menu first stops an old menu from staying up when the next
		// press is handled.
		site.getListener().hideContextMenu();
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
			double x = event.getX();
			double y = event.getY();
			BaseDesignComponent2 component = this.panel.getComponent();
			// Selection happens before hit-testing, so a press outside every cell still selects
			// the panel.
			component.getSite().getSelectionModel().add(component, true);
			int rowIndex = this.panel.hitTestRow(x, y);
			int columnIndex = this.panel.hitTestColumn(x, y);
			if (rowIndex != -1 && columnIndex != -1) {
				this.panel.setFocusCell(rowIndex, columnIndex);
			}
			if (event.isSecondaryButtonDown()) {
				IDesignFormListener2 listener = site.getListener();
				Point2D point = this.panel.localToScreen(x, y);
				// Indexes of -1 reach the listener when the press missed the grid. Coordinates are
				// converted from panel-local to screen space.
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
