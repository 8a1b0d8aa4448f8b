/*
 * Forwards each key-pressed event to the flow's delegate, which runs the grid's key handling and
 * shows any error in a dialog.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.flow;

import javafx.event.EventHandler;
import javafx.scene.input.KeyEvent;

final class KeyPressedHandler implements EventHandler<KeyEvent> {

	private GridContentFlow	flow = null;
	
	KeyPressedHandler(GridContentFlow _flow) {
		flow = _flow;
	}

	@Override
	public final void handle(KeyEvent event) {

		KeyEvent e = event;
		flow.delegate.keyPressed(e);
	}
}
