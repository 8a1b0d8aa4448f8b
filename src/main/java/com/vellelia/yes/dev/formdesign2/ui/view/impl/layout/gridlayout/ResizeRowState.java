/*
 * Handles a drag on a grid row's resize handle; handle rowIndex belongs to the row above it. On
 * press it records the start y, draws a base line at that row's top edge and a guide line labelled
 * with its height. Each drag relabels the guide with the start height plus the vertical shift. On
 * release it restores the normal state, then inserts a row if Ctrl is held or else resizes the
 * row.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl.layout.gridlayout;

import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignState;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.base.IDesignLayoutListener;
import com.vellelia.yes.dev.formdesign2.ui.view.impl.layout.impl_GridLayout;

import javafx.scene.input.MouseEvent;

public class ResizeRowState implements IDesignState {
	
	private impl_GridLayout layout = null;

	/**
	 * Handle index from NormalState; the row this handle resizes is rowIndex - 1.
	 */
	private int rowIndex = -1;
	private double oldY = -1;
	private double baseY = -1;
	private double oldHeight = 0;

	public ResizeRowState(impl_GridLayout layout) {
		this.layout = layout;
	}

	@Override
	public void mousePressed(MouseEvent event, Object obj) {
		// A null obj keeps the row index from the previous gesture.
		if (obj != null) {
			this.rowIndex = (int) obj;
		}
		this.baseY = -1;
		
		// Handle 0 has no row above it, so baseY stays -1 and no height is read.
		if (rowIndex > 0) {
			baseY = layout.getRowLayoutTop(rowIndex - 1, true);
			oldHeight = layout.getRowLayoutHeight(rowIndex - 1);
		}
		
		double xOff = event.getX();
		double yOff = event.getY();
		oldY = yOff;
		layout.showHighlightHorzBaseLine((int) baseY);
		
		String text = Integer.toString((int) oldHeight);
		layout.showHighlightHorzLine(text, yOff, xOff, yOff);
	}

	@Override
	public void mouseDragged(MouseEvent event, Object obj) {
		double xOff = event.getX();
		double yOff = event.getY();
		double shiftY = yOff - oldY;
		// Example: a height of 24 with a drag from y 100 to 110 shows 34.
		String text = Integer.toString((int) (oldHeight + shiftY));
		layout.showHighlightHorzLine(text, (int) yOff, xOff, yOff);
	}

	@Override
	public void mouseReleased(MouseEvent event, Object obj) {
		double yOff = event.getY();
		boolean control = event.isControlDown();
		
		layout.hideHighlightLine();
		IDesignState state = layout.getNormalState();
		layout.setCurrentState(state).mouseReleased(event, null);

		BaseLayoutComponent component = layout.getComponent();
		IDesignLayoutListener listener = component.getSite().getListener();
		// with Ctrl held, the drag inserts a new row instead of resizing
		if (control) {
			double shiftY = yOff - oldY;
			// Only Ctrl drags more than 5 units downward insert a row; shorter or upward Ctrl
			// drags do nothing.
			if (shiftY > 5) {
				listener.fireGridLayoutNewRow(component, rowIndex, shiftY);
			}
			return;
		}
		if (rowIndex > 0) {
			// The height is read again at release and shifted: 24 plus a 10 shift requests 34.
			double height = layout.getRowLayoutHeight(rowIndex - 1);
			double shiftY = yOff - oldY;
			listener.fireGridLayoutResizeRow(component, rowIndex - 1, height + shiftY);
		}
	}

}
