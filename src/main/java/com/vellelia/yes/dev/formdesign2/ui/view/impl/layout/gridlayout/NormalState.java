/*
 * Routes each press on a grid layout to the gesture it starts. Presses do nothing unless the
 * component is modified and is an inner layout or may modify its source. In new mode, a press on a
 * cell installs the new-component drag state. Otherwise a press on a resize handle installs the
 * row or column resize state, with rows tested first. Any other press selects the component,
 * focuses the hit cell and, with the secondary button, opens the context menu. Each new state gets
 * this press through the state that setCurrentState returns.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl.layout.gridlayout;

import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignState;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.base.IDesignLayoutListener;
import com.vellelia.yes.dev.formdesign2.ui.view.base.ILayoutComponentSite;
import com.vellelia.yes.dev.formdesign2.ui.view.impl.layout.impl_GridLayout;

import javafx.geometry.Point2D;
import javafx.scene.input.MouseEvent;

public class NormalState implements IDesignState {
	
	private impl_GridLayout layout = null;

	public NormalState(impl_GridLayout layout) {
		this.layout = layout;
	}

	@Override
	public void mousePressed(MouseEvent event, Object obj) {
		BaseLayoutComponent component = layout.getComponent();
		// Both guards return before hideContextMenu, so an open menu stays open for presses they
		// reject.
		if (!component.isModified()) {
			return;
		}
		if (!component.isInnerLayout() && !component.isModifySource()) {
			return;
		}

		ILayoutComponentSite site = component.getSite();
		IDesignLayoutListener listener = site.getListener();
		listener.hideContextMenu();
		if (site.isNewMode()) {
			double xOff = event.getX();
			double yOff = event.getY();
			int rowIndex = layout.hitTestRow(xOff, yOff);
			int colIndex = layout.hitTestColumn(xOff, yOff);
			// In new mode, a press that misses the cells ends here, without the resize or
			// selection handling below.
			if (rowIndex == -1 || colIndex == -1) {
				return;
			}
			
			CellID cellID = new CellID(rowIndex, colIndex);
			impl_GridLayout gridLayout = layout;
			IDesignState state = gridLayout.getNewComponentState();
			gridLayout.setCurrentState(state).mousePressed(event, cellID);
			return;
		}
		
		boolean isResize = false;
		double xOff = event.getX();
		double yOff = event.getY();
		// Row handles are tested before column handles, so a press over both starts a row resize.
		int rowIndex = layout.hitTestResizeRow(xOff, yOff);
		if (rowIndex != -1) {
			isResize = true;
			impl_GridLayout gridLayout = layout;
			IDesignState state = gridLayout.getResizeRowState();
			// The resize state gets the handle index as obj and reads the press position from the
			// event to anchor its guide line.
			gridLayout.setCurrentState(state).mousePressed(event, rowIndex);
		}
		else {
			int colIndex = layout.hitTestResizeColumn(xOff, yOff);
			if (colIndex != -1) {
				isResize = true;
				impl_GridLayout gridLayout = layout;
				IDesignState state = gridLayout.getResizeColumnState();
				gridLayout.setCurrentState(state).mousePressed(event, colIndex);
			}
		}
		// A press that starts a resize neither selects the component nor moves focus.
		if (isResize) {
			return;
		}
		
		BaseLayoutComponent layoutComponent = layout.getComponent();
		layoutComponent.getSite().getSelectionModel().add(layoutComponent, true);
		
		// rowIndex is -1 from the failed row-handle test and is reused here for the cell hit test.
		rowIndex = layout.hitTestRow(xOff, yOff);
		int colIndex = layout.hitTestColumn(xOff, yOff);
		if (rowIndex != -1 && colIndex != -1) {
			layout.setFocusCell(rowIndex, colIndex);
		}
		
		if (event.isSecondaryButtonDown()) {
			IDesignLayoutListener layoutListener = site.getListener();
			Point2D point = layout.localToScreen(xOff, yOff);
			// A miss still opens the menu, with -1 in the CellID for the missed index.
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
