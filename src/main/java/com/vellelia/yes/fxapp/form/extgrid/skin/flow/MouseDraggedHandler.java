/*
 * Forwards each drag event to the flow's delegate, which passes it to the current mouse state;
 * only the select state extends the selection.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.flow;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class MouseDraggedHandler implements EventHandler<MouseEvent> {

	private GridContentFlow	flow = null;
	
	MouseDraggedHandler(GridContentFlow _flow) {
		flow = _flow;
	}

	@Override
	public final void handle(MouseEvent event) {

		MouseEvent e = event;
		flow.delegate.mouseDragged(e);
	}
}
