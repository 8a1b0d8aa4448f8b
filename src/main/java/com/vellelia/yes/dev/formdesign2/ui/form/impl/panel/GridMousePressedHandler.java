/*
 * Routes mouse presses to the grid panel's current state object with a null second argument, then
 * consumes the event.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.panel;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class GridMousePressedHandler implements EventHandler<MouseEvent> {
	private impl_GridLayoutPanel2 gridPanel = null;
	
	GridMousePressedHandler(impl_GridLayoutPanel2 gridPanel) {
		this.gridPanel = gridPanel;
	}
	
	@Override
	public final void handle(MouseEvent me) {
		// Focus is taken before the state runs, so later key events such as Escape go to the
		// panel.
		this.gridPanel.requestFocus();

		gridPanel.currentState.mousePressed(me, null);

		me.consume();
	}
}
