/*
 * Forwards each press to the flow's delegate, which hit-tests the point, resets to the normal
 * state and runs selection, editing and click handling.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.flow;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class MousePressedHandler implements EventHandler<MouseEvent> {

	private GridContentFlow	flow = null;
	
	MousePressedHandler(GridContentFlow _flow) {
		flow = _flow;
	}
	
	@Override
	public final void handle(MouseEvent event) {

		MouseEvent e = event;
		flow.delegate.mousePressed(e);
	}
}
