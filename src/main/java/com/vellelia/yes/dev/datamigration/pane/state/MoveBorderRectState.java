/*
 * Drags a border rectangle. A press records the start point. Each drag event passes that start
 * point and the clamped current point to dragBorderRect. A release after a drag recomputes the
 * layout and restores the default cursor. Every release hands control back to the delegate's
 * normal state.
 */
package com.vellelia.yes.dev.datamigration.pane.state;

import com.vellelia.yes.dev.datamigration.pane.AbstractDataMigrationObject;
import com.vellelia.yes.dev.datamigration.pane.DataMigrationBorderRect;
import com.vellelia.yes.dev.datamigration.pane.DataMigrationDesignCanvas;
import com.vellelia.yes.dev.datamigration.pane.OperationDelegate;

import javafx.scene.Cursor;
import javafx.scene.input.MouseEvent;

public class MoveBorderRectState implements IOperationState
{
	private OperationDelegate delegate = null;
	public MoveBorderRectState(OperationDelegate delegate) {
		this.delegate = delegate;
	}
	/**
	 * Tells a drag from a plain click, so a release without movement skips the layout
	 * recalculation and cursor reset.
	 */
	private boolean dragged = false;
	private int startX = -1;
	private int startY = -1;
	@Override
	public void mouseMoved(MouseEvent event, int mx, int my, AbstractDataMigrationObject source) {
	}

	@Override
	public void mousePressed(MouseEvent event, int mx, int my, AbstractDataMigrationObject source) {
		startX = mx;
		startY = my;
	}

	@Override
	public void mouseDragged(MouseEvent event, int mx, int my, AbstractDataMigrationObject source) {
		dragged = true;
		
		DataMigrationBorderRect borderRect = (DataMigrationBorderRect)source;
		// Clamps negative coordinates to zero so the rectangle never goes past the top-left edge;
		// for example, a cursor at (-5, 30) is passed on as (0, 30).
		if (mx < 0) mx = 0;
		if (my < 0) my = 0;
		borderRect.dragBorderRect(startX, startY, mx, my);
	}

	@Override
	public void mouseReleased(MouseEvent event, int mx, int my, AbstractDataMigrationObject source) {
		if (dragged) {
			DataMigrationBorderRect borderRect = (DataMigrationBorderRect)source;
			borderRect.calcObjectLayout();// 重新计算有效区
			
			DataMigrationDesignCanvas canvas = delegate.getCanvas();
			canvas.setCursor(Cursor.DEFAULT);	
			
			dragged = false;
		}
		
		// Runs on every release, dragged or not, so the next press is routed again by the normal
		// state.
		delegate.setCurrentState(delegate.getNormalState());		
	}

}
