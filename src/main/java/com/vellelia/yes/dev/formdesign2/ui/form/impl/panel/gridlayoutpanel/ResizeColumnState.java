/*
 * Handles a column-border drag on a grid layout panel after the normal state passes in the border
 * index. The press records the starting x. It shows a base line at the left edge of the column
 * before the border, plus a moving line labelled with that column's width. Each drag relabels the
 * line with that width plus the horizontal distance moved. Release hides the lines, returns to the
 * normal state and then either resizes the column left of the border or, with Ctrl held, requests
 * a new column.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.panel.gridlayoutpanel;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignFormListener2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignState2;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.panel.impl_GridLayoutPanel2;

import javafx.scene.input.MouseEvent;

public class ResizeColumnState implements IDesignState2 {
	private impl_GridLayoutPanel2 panel = null;
	private int columnIndex = -1;
	private double oldX = -1;
	private double baseX = -1;
	private double oldWidth = 0;

	public ResizeColumnState(impl_GridLayoutPanel2 panel2) {
		this.panel = panel2;
	}

	@Override
	public void mousePressed(MouseEvent event, Object arg) {
		this.columnIndex = (Integer) arg;
		this.baseX = -1;
		// Border index 0 has no column to its left, so baseX stays -1 and oldWidth is left
		// unchanged.
		if (this.columnIndex > 0) {
			this.baseX = this.panel.getColumnLayoutLeft(this.columnIndex - 1, true);
			this.oldWidth = this.panel.getColumnLayoutWidth(this.columnIndex - 1);
		}
		double x = event.getX();
		double y = event.getY();
		this.oldX = x;
		this.panel.showHighlightVertBaseLine((int) this.baseX);
		String text = Integer.toString((int) this.oldWidth);
		this.panel.showHighlightVertLine(text, x, x, y);
	}

	@Override
	public void mouseReleased(MouseEvent event, Object arg) {
		double x = event.getX();
		boolean isControlDown = event.isControlDown();
		this.panel.hideHighlightLine();
		this.panel.setCurrentState(this.panel.getNormalState()).mouseReleased(event, null);
		BaseDesignComponent2 component = this.panel.getComponent();
		IDesignFormListener2 listener = component.getSite().getListener();
		if (isControlDown) {
			// With Ctrl held, the dragged distance becomes the width of a new column
			double width = x - this.oldX;
			// Leftward drags, or drags of 5 pixels or less, create nothing. Example: pressing at x
			// 100 and releasing at 130 requests a 30-wide column at this border index.
			if (width > 5) {
				listener.fireGridLayoutPanelNewColumn(component, this.columnIndex, width);
			}
		} else if (this.columnIndex > 0) {
			double oldColumnWidth = this.panel.getColumnLayoutWidth(this.columnIndex - 1);
			// Example: a width of 80 pressed at x 200 and released at 170 gives a new width of 50.
			// The result is not clamped, so it can become zero or negative.
			double newColumnWidth = oldColumnWidth + (x - this.oldX);
			listener.fireGridLayoutPanelResizeColumn(component, this.columnIndex - 1, newColumnWidth);
		}
	}

	@Override
	public void mouseDragged(MouseEvent event, Object arg) {
		double x = event.getX();
		double y = event.getY();
		double xIndent = x - this.oldX;
		// The label is truncated to an int, so a width of 80 dragged by 12.7 reads 92.
		String text = Integer.toString((int) (this.oldWidth + xIndent));
		this.panel.showHighlightVertLine(text, (int) x, x, y);
	}
}
