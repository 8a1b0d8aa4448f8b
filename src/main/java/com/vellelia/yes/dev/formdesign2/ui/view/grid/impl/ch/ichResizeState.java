/*
 * Active while a column edge is being dragged. The press records which leaf to resize, its width
 * and the starting mouse x. Each drag sets the width to the starting width plus the mouse travel.
 * The release returns to the normal state.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.ch;

import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignState;
import com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.impl_DesignGridItem;

import javafx.scene.input.MouseEvent;

public class ichResizeState implements IDesignState
{
	private DesignGridItemColumnHeader columnHeader = null;
	/**
	 * Leaf whose width changes; it is -1 when no resize is under way and is reset on release.
	 */
	private int adjustIndex = -1;
	private int action = -1;
	private int oldWidth = -1;
	private int oldMouseX = -1;
	private int newWidth = -1;

	public ichResizeState(DesignGridItemColumnHeader columnHeader)
	{ this.columnHeader = columnHeader; }

	public void mousePressed(MouseEvent e, Object context)
	{
		ichResizeContext resizeContext = (ichResizeContext) context;
		action = resizeContext.getAction();

		if (action != DesignGridItemColumnHeader.Empty)
		{
			// Get real index
			if (action == DesignGridItemColumnHeader.Resize_Before)
				adjustIndex = resizeContext.getIndex() - 1;
			else
				adjustIndex = resizeContext.getIndex();
			// Record old mouse X
			oldMouseX = (int) e.getX();
			// Record old column width
			oldWidth = columnHeader.getGrid().getModel().getLeafColumn(adjustIndex).getWidth();
		}
	}

	public void mouseReleased(MouseEvent e, Object context)
	{
		IDesignState state = columnHeader.setCurrentState(columnHeader.getNormalState());
		// The normal state's mouseReleased does nothing, but the event is still handed to it after
		// the switch.
		state.mouseReleased(e, context);

		adjustIndex = -1;
	}

	public void mouseDragged(MouseEvent e, Object context)
	{
		if (action != DesignGridItemColumnHeader.Empty)
		{
			// Compute total need to resize
			int mouseX = (int) e.getX();
			// Travel is measured from the press point, not from the last event. For example, width
			// 100 pressed at x 300 and dragged to x 340 gives 140.
			int deltaWidth = mouseX - oldMouseX;

			newWidth = oldWidth + deltaWidth;
			// Minimum width of 15: dragging 120 pixels left from width 100 gives -20, which is
			// raised to 15.
			if (newWidth < 15)
				newWidth = 15;

			// The model is updated before the event fires, so the relayout reads the new width.
			impl_DesignGridItem grid = columnHeader.getGrid();
			// Set new width
			grid.getModel().setLeafColumnWidth(adjustIndex, newWidth);
			// Fire event
			grid.fireLeafColumnWidthChanged(adjustIndex);
		}
	}

}
