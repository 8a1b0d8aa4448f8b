/*
 * Routes mouse drags to the grid panel's current state object with a null second argument, then
 * consumes the event so parent nodes never see it.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.panel;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class GridMouseDraggedHandler implements EventHandler<MouseEvent> {
	private impl_GridLayoutPanel2 gridPanel = null;
	
	GridMouseDraggedHandler(impl_GridLayoutPanel2 gridPanel) {
		this.gridPanel = gridPanel;
	}
	
	@Override
	public final void handle(MouseEvent me) {
		gridPanel.currentState.mouseDragged(me, null);
		me.consume();
	}
}
