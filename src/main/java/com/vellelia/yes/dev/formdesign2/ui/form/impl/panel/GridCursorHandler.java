/*
 * Mouse handler that forwards every event it receives, unchanged and unconsumed, to the grid
 * panel's handleCursor method.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.panel;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class GridCursorHandler implements EventHandler<MouseEvent> {
	private impl_GridLayoutPanel2 gridPanel = null;
	
	GridCursorHandler(impl_GridLayoutPanel2 gridPanel) {
		this.gridPanel = gridPanel;
	}
	
	@Override
	public final void handle(MouseEvent me) {
		gridPanel.handleCursor(me);
	}
}
