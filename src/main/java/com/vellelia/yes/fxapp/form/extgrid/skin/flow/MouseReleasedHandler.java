/*
 * Forwards each release to the flow's delegate; the select state ends a drag there, and the normal
 * state ignores it.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.flow;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class MouseReleasedHandler implements EventHandler<MouseEvent> {
	
	private GridContentFlow	flow = null;
	
	
	MouseReleasedHandler(GridContentFlow _flow) {
		flow = _flow;
	}

	@Override
	public final void handle(MouseEvent event) {

		MouseEvent e = event;
		flow.delegate.mouseReleased(e);
	}
}
