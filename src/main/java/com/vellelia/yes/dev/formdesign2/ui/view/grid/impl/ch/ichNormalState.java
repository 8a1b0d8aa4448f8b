/*
 * Idle state of the column header. A press hides any context menu and selects the grid component.
 * If the press lands in a leaf column's resize zone, this state hands over to the resize state,
 * passing it the same event and an ichResizeContext. Release and drag do nothing here.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.ch;

import com.vellelia.yes.common.struct.RefObject;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignState;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.base.GridOptContext;
import com.vellelia.yes.dev.formdesign2.ui.view.base.IDesignLayoutListener;
import com.vellelia.yes.dev.formdesign2.ui.view.base.ILayoutComponentSite;
import com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.impl_DesignGridItem;

import javafx.scene.input.MouseEvent;

public class ichNormalState implements IDesignState
{
	private DesignGridItemColumnHeader columnHeader = null;
	private RefObject<Integer> refIndex = new RefObject<Integer>(-1);

	public ichNormalState(DesignGridItemColumnHeader columnHeader)
	{ this.columnHeader = columnHeader; }

	public void mousePressed(MouseEvent e, Object context)
	{
		impl_DesignGridItem grid = columnHeader.getGrid();
		
		int mouseX = (int) e.getX();
		int mouseY = (int) e.getY();
		
		// The listener comes from the site of the owning layout component and is used both to hide
		// and to show the context menu.
		BaseLayoutComponent component = grid.getComponent();
		ILayoutComponentSite site = component.getSite();
		IDesignLayoutListener listener = site.getListener();
		
		// Hide context menu
		listener.hideContextMenu();

		// First, select grid
		grid.selectComponent();

		// Header-relative coordinates are passed on unchanged; hitTestLeaf and getMouseAction add
		// the scroll position themselves.
		int hitLeaf = columnHeader.hitTestLeaf(mouseX);

		if (hitLeaf != -1)
		{
			// Test is resize operation?
			int action = columnHeader.getMouseAction(mouseX, mouseY, hitLeaf);
			if (action == DesignGridItemColumnHeader.Resize || action == DesignGridItemColumnHeader.Resize_Before)
			{
				// The context holds the leaf that was hit, not the column to resize;
				// ichResizeState subtracts one for Resize_Before.
				ichResizeContext resizeContext = new ichResizeContext(hitLeaf, action);
				IDesignState state = columnHeader.setCurrentState(columnHeader.getResizeState());
				// The resize state's mousePressed runs immediately with this same event, so the
				// starting x and width are recorded before the first drag.
				state.mousePressed(e, resizeContext);
			}
		}

		// Show context menu when need
		if (e.isSecondaryButtonDown())
		{
			// This check runs even after switching to the resize state, so a right press on a
			// column edge both enters resize mode and opens the menu.
			GridOptContext contextMenu = new GridOptContext(2, -1, -1, null);
			listener.fireContextMenu(component, contextMenu, e.getScreenX(), e.getScreenY());
		}
	}

	public void mouseReleased(MouseEvent e, Object context)
	{
		// Nothing
	}

	public void mouseDragged(MouseEvent e, Object context)
	{
		// Nothing
	}

}
