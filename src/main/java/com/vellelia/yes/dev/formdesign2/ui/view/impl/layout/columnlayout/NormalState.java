/*
 * Handles presses on a column layout while no drag is active. A press does nothing unless the
 * component is modified and is either an inner layout or may modify its source. In new mode, a
 * press on a cell installs the layout's new-component state and hands it the cell. Otherwise the
 * press selects the component, gives the hit cell focus and, with the secondary button, opens the
 * context menu. Drag and release events are ignored.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl.layout.columnlayout;

import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignState;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.base.IDesignLayoutListener;
import com.vellelia.yes.dev.formdesign2.ui.view.base.ILayoutComponentSite;
import com.vellelia.yes.dev.formdesign2.ui.view.impl.layout.impl_ColumnLayout;

import javafx.geometry.Point2D;
import javafx.scene.input.MouseEvent;

public class NormalState implements IDesignState {
	
	private impl_ColumnLayout panel = null;

	public NormalState(impl_ColumnLayout panel) {
		this.panel = panel;
	}

	@Override
	public void mousePressed(MouseEvent event, Object obj) {
		BaseLayoutComponent component = panel.getComponent();
		// Both guards return before the context menu is hidden, so presses they reject leave an
		// open menu as it is.
		if (!component.isModified()) {
			return;
		}
		if (!component.isInnerLayout() && !component.isModifySource()) {
			return;
		}

		ILayoutComponentSite site = component.getSite();
		double xOff = event.getX();
		double yOff = event.getY();
		IDesignLayoutListener listener = site.getListener();
		listener.hideContextMenu();
		if (site.isNewMode()) {
			int rowIndex = panel.hitTestRow(xOff, yOff);
			int colIndex = panel.hitTestColumn(xOff, yOff);
			// In new mode, a press outside every cell does nothing more, so no drag state is
			// entered.
			if (rowIndex == -1 || colIndex == -1) {
				return;
			}
			
			System.out.println("enter new component state");
			CellID cellID = new CellID(rowIndex, colIndex);
			impl_ColumnLayout gridLayout = panel;
			IDesignState state = gridLayout.getNewComponentState();
			// The new state is installed and then gets this same press with the cell, so it
			// records the drag's start cell.
			gridLayout.setCurrentState(state).mousePressed(event, cellID);
			return;
		}

		BaseLayoutComponent layoutComponent = panel.getComponent();
		layoutComponent.getSite().getSelectionModel().add(layoutComponent, true);
		
		int rowIndex = panel.hitTestRow(xOff, yOff);
		int colIndex = panel.hitTestColumn(xOff, yOff);
		// Focus moves only when both indices hit a cell.
		if (rowIndex != -1 && colIndex != -1) {
			panel.setFocusCell(rowIndex, colIndex);
		}
		
		// The menu opens even when the press misses the cells; the CellID then carries -1 for the
		// missed index.
		if (event.isSecondaryButtonDown()) {
			IDesignLayoutListener layoutListener = site.getListener();
			// fireContextMenu takes screen coordinates, so the pane-local press point is converted
			// first.
			Point2D point = panel.localToScreen(xOff, yOff);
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
