/*
 * Key handler for the grid layout panel: Escape calls the panel's resetMouseState, other keys pass
 * through, and the event is never consumed.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.panel;

import javafx.event.EventHandler;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

final class GridKeyHandler implements EventHandler<KeyEvent> {
	private impl_GridLayoutPanel2 gridPanel = null;
	
	GridKeyHandler(impl_GridLayoutPanel2 panel) {
		this.gridPanel = panel;
	}
	
	@Override
	public final void handle(KeyEvent ke) {
		if (ke.getCode() == KeyCode.ESCAPE) {
			this.gridPanel.resetMouseState();
		}
	}
}
