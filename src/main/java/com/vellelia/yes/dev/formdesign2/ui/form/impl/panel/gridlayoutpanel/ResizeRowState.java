/*
 * Handles a row-border drag on a grid layout panel once the normal state passes in the border
 * index. The press records the starting y. It shows a base line at the top of the row above the
 * border, plus a moving line labelled with that row's height. Each drag updates the label with the
 * height plus the vertical distance moved. Release hides the lines, goes back to the normal state
 * and then either resizes the row above the border or, with Ctrl held, requests a new row.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.panel.gridlayoutpanel;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignFormListener2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignState2;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.panel.impl_GridLayoutPanel2;

import javafx.scene.input.MouseEvent;

public class ResizeRowState implements IDesignState2 {
	private impl_GridLayoutPanel2 panel = null;
	private int rowIndex = -1;
	private double oldY = -1;
	private double baseY = -1;
	private double oldHeight = 0;

	public ResizeRowState(impl_GridLayoutPanel2 panel2) {
		this.panel = panel2;
	}

	@Override
	public void mousePressed(MouseEvent event, Object arg) {
		// A null arg keeps the row index from the previous press.
		if (arg != null) {
			this.rowIndex = (Integer) arg;
		}
		this.baseY = -1;
		// Border index 0 has no row above it, so baseY stays -1 and oldHeight is left unchanged.
		if (this.rowIndex > 0) {
			this.baseY = this.panel.getRowLayoutTop(this.rowIndex - 1, true);
			this.oldHeight = this.panel.getRowLayoutHeight(this.rowIndex - 1);
		}
		double x = event.getX();
		double y = event.getY();
		this.oldY = y;
		this.panel.showHighlightHorzBaseLine((int) this.baseY);
		String text = Integer.toString((int) this.oldHeight);
		this.panel.showHighlightHorzLine(text, y, x, y);
	}

	@Override
	public void mouseReleased(MouseEvent event, Object arg) {
		double y = event.getY();
		boolean isControlDown = event.isControlDown();
		this.panel.hideHighlightLine();
		this.panel.setCurrentState(this.panel.getNormalState()).mouseReleased(event, null);
		BaseDesignComponent2 component = this.panel.getComponent();
		IDesignFormListener2 listener = component.getSite().getListener();
		if (isControlDown) {
			// With Ctrl held, the dragged distance becomes the height of a new row
			double height = y - this.oldY;
			// Upward drags, or drags of 5 pixels or less, create no row. Example: pressing at y 40
			// and releasing at 70 requests a 30-high row at this border index.
			if (height > 5) {
				listener.fireGridLayoutPanelNewRow(component, this.rowIndex, height);
			}
		} else if (this.rowIndex > 0) {
			double oldRowHeight = this.panel.getRowLayoutHeight(this.rowIndex - 1);
			// Example: a row 25 high, pressed at y 300 and released at 320, becomes 45 high. The
			// height is read from the layout again rather than taken from oldHeight.
			double newRowHeight = oldRowHeight + (y - this.oldY);
			listener.fireGridLayoutPanelResizeRow(component, this.rowIndex - 1, newRowHeight);
		}
	}

	@Override
	public void mouseDragged(MouseEvent event, Object arg) {
		double x = event.getX();
		double y = event.getY();
		double yIndent = y - this.oldY;
		// The label truncates to an int. Example: a height of 25 dragged down 10.6 reads 35.
		String text = Integer.toString((int) (this.oldHeight + yIndent));
		this.panel.showHighlightHorzLine(text, (int) y, x, y);
	}
}
