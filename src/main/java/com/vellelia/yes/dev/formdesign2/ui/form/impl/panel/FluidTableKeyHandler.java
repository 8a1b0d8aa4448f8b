/*
 * Key handler for a fluid table panel: an Escape press calls the panel's resetMouseState, while
 * every other key is ignored and no event is consumed.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.panel;

import javafx.event.EventHandler;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

final class FluidTableKeyHandler implements EventHandler<KeyEvent> {
	private impl_FluidTableLayoutPanel2 fluidPanel = null;
	
	FluidTableKeyHandler(impl_FluidTableLayoutPanel2 fluidPanel) {
		this.fluidPanel = fluidPanel;
	}
	
	@Override
	public final void handle(KeyEvent ke) {
		if (ke.getCode() == KeyCode.ESCAPE) {
			this.fluidPanel.resetMouseState();
		}
	}
}
