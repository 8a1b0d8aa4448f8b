/*
 * Handles a drag on a grid column's resize handle; handle columnIndex belongs to the column to its
 * left. On press it records the start x, draws a base line at that column's left edge and a guide
 * line labelled with its width. Each drag relabels the guide with the start width plus the
 * horizontal shift. On release it restores the normal state, then inserts a column if Ctrl is held
 * or else resizes the column.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl.layout.gridlayout;

import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignState;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.base.IDesignLayoutListener;
import com.vellelia.yes.dev.formdesign2.ui.view.impl.layout.impl_GridLayout;

import javafx.scene.input.MouseEvent;

public class ResizeColumnState implements IDesignState {
	
	private impl_GridLayout layout = null;

	/**
	 * Handle index from NormalState; the column this handle resizes is columnIndex - 1.
	 */
	private int columnIndex = -1;
	private double oldX = -1;
	private double baseX = -1;
	private double oldWidth = 0;

	public ResizeColumnState(impl_GridLayout layout) {
		this.layout = layout;
	}

	@Override
	public void mousePressed(MouseEvent event, Object obj) {
		this.columnIndex = (int) obj;
		this.baseX = -1;

		// Handle 0 has no column to its left, so baseX stays -1 and no width is read.
		if (columnIndex > 0) {
			baseX = layout.getColumnLayoutLeft(columnIndex - 1, true);
			oldWidth = layout.getColumnLayoutWidth(columnIndex - 1);
		}

		double xOff = event.getX();
		double yOff = event.getY();
		oldX = xOff;
		layout.showHighlightVertBaseLine((int) baseX);
		
		String text = Integer.toString((int) oldWidth);
		layout.showHighlightVertLine(text, xOff, xOff, yOff);
	}

	@Override
	public void mouseDragged(MouseEvent event, Object obj) {
		double xOff = event.getX();
		double yOff = event.getY();
		double shiftX = xOff - oldX;
		// Example: a width of 80 with a drag from x 200 to 230 shows 110.
		String text = Integer.toString((int) (oldWidth + shiftX));
		layout.showHighlightVertLine(text, (int) xOff, xOff, yOff);
	}

	@Override
	public void mouseReleased(MouseEvent event, Object obj) {
		double xOff = event.getX();
		boolean control = event.isControlDown();
		
		layout.hideHighlightLine();
		IDesignState state = layout.getNormalState();
		layout.setCurrentState(state).mouseReleased(event, null);

		BaseLayoutComponent component = layout.getComponent();
		IDesignLayoutListener listener = component.getSite().getListener();
		// with Ctrl held, the drag inserts a new column instead of resizing
		if (control) {
			double shiftX = xOff - oldX;
			// Only Ctrl drags more than 5 units to the right insert a column; shorter or leftward
			// Ctrl drags do nothing.
			if (shiftX > 5) {
				listener.fireGridLayoutNewColumn(component, columnIndex, shiftX);
			}
			return;
		}
		if (columnIndex > 0) {
			// The width is read again at release and shifted: 80 plus a 30 shift requests 110.
			double width = layout.getColumnLayoutWidth(columnIndex - 1);
			double shiftX = xOff - oldX;
			listener.fireGridLayoutResizeColumn(component, columnIndex - 1, width + shiftX);
		}
	}

}
