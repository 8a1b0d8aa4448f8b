/*
 * Routes mouse releases to the grid panel's current state object with a null second argument, then
 * consumes the event so it stops propagating.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.panel;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class GridMouseReleasedHandler implements EventHandler<MouseEvent> {
	private impl_GridLayoutPanel2 gridPanel = null;
	
	GridMouseReleasedHandler(impl_GridLayoutPanel2 gridPanel) {
		this.gridPanel = gridPanel;
	}
	
	@Override
	public final void handle(MouseEvent me) {
		gridPanel.currentState.mouseReleased(me, null);
		me.consume();
	}
}
