/*
 * Handles presses on a fluid table layout while no drag is active. Every press first hides the
 * context menu. In new mode, a press on a cell installs the layout's new-component state with that
 * cell, and a press outside the cells stops there. Otherwise the press selects the layout
 * component, focuses the hit cell and, with the secondary button, opens the context menu at the
 * screen position. Drag and release events are ignored.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl.layout.fluidtablelayout;

import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignState;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.base.IDesignLayoutListener;
import com.vellelia.yes.dev.formdesign2.ui.view.base.ILayoutComponentSite;
import com.vellelia.yes.dev.formdesign2.ui.view.impl.layout.impl_FluidTableLayout;

import javafx.geometry.Point2D;
import javafx.scene.input.MouseEvent;

public class NormalState implements IDesignState {

	private impl_FluidTableLayout panel = null;

	public NormalState(impl_FluidTableLayout panel) {
		this.panel = panel;
	}

	@Override
	public void mousePressed(MouseEvent event, Object obj) {
		BaseLayoutComponent component = panel.getComponent();
		ILayoutComponentSite site = component.getSite();
		IDesignLayoutListener listener = site.getListener();
		// With no modified or source checks before it, every press reaches this line and can go on
		// to select the component.
		listener.hideContextMenu();
		if (site.isNewMode()) {
			double xOff = event.getX();
			double yOff = event.getY();
			int rowIndex = panel.hitTestRow(xOff, yOff);
			int colIndex = panel.hitTestColumn(xOff, yOff);
			if (rowIndex == -1 || colIndex == -1) {
				return;
			}
			
			CellID cellID = new CellID(rowIndex, colIndex);
			impl_FluidTableLayout gridLayout = panel;
			IDesignState state = gridLayout.getNewComponentState();
			// The state switches first and then gets this same press, so the new-component state
			// records the start cell from this event.
			gridLayout.setCurrentState(state).mousePressed(event, cellID);
			return;
		}

		double xOff = event.getX();
		double yOff = event.getY();

		BaseLayoutComponent layoutComponent = panel.getComponent();
		layoutComponent.getSite().getSelectionModel().add(layoutComponent, true);

		int rowIndex = panel.hitTestRow(xOff, yOff);
		int colIndex = panel.hitTestColumn(xOff, yOff);
		// setFocusCell is called only when the press hits both a row and a column.
		if (rowIndex != -1 && colIndex != -1) {
			panel.setFocusCell(rowIndex, colIndex);
		}

		if (event.isSecondaryButtonDown()) {
			IDesignLayoutListener layoutListener = site.getListener();
			// The listener is given screen coordinates, so the local point is converted.
			Point2D point = panel.localToScreen(xOff, yOff);
			// The menu opens even on a miss, and the CellID then holds -1 for the missed row or
			// column.
			CellID cellID = new CellID(rowIndex, colIndex);
			layoutListener.fireContextMenu(layoutComponent, cellID, point.getX(), point.getY());
		}
	}

	@Override
	public void mouseDragged(MouseEvent event, Object obj) {
	}

	@Override
	public void mouseReleased(MouseEvent event, Object obj) {
	}

}
