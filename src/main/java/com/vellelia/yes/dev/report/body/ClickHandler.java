/*
 * Handles mouse clicks on the report canvas. Every click first tells the canvas listener that the
 * report was clicked. A right click is then mapped to a grid cell and reported with its section,
 * row, column and position, and a left click fires a plain click notification.
 */
package com.vellelia.yes.dev.report.body;

import com.vellelia.yes.dev.report.body.grid.DesignReportCellID;
import com.vellelia.yes.dev.report.body.grid.DesignReportGrid;

import javafx.event.EventHandler;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

final class ClickHandler implements EventHandler<MouseEvent> {
	private DesignReportCanvas canvas;
	
	ClickHandler(DesignReportCanvas canvas) {
		this.canvas = canvas;
	}
	
	@Override
	public final void handle(MouseEvent mouseEvent) {
		// This fires before the button is checked, so middle and other clicks still produce it.
		this.canvas.getListener().fireReportClicked(this.canvas);
		MouseButton button = mouseEvent.getButton();
		if (button == MouseButton.SECONDARY) {
			DesignReportGrid grid = this.canvas.getGrid();
			int x = (int)mouseEvent.getX();
			int y = (int)mouseEvent.getY();
			DesignReportCellID cellID = grid.hitTest(x, y);
			// hitTest gives null when the point lies on no cell, and the right click is then
			// dropped.
			if (cellID != null)
				this.canvas.getListener().fireCellRightClicked(cellID.getSectionIndex(), cellID.getRowIndex(),
						cellID.getColumnIndex(), x, y);
		}
		if (button == MouseButton.PRIMARY)
			this.canvas.getListener().fireClicked();
	}
}
