/*
 * Hands each mouse event it receives to whatever state the flow currently holds as a drag, with a
 * null context.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.header.row;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class RowHeaderFlowDragHandler implements EventHandler<MouseEvent> {

	private RowHeaderFlow flow;
	
	RowHeaderFlowDragHandler(RowHeaderFlow flow) {
		this.flow = flow;
	}

	@Override
	public final void handle(MouseEvent evt) {
		
		flow.currentState.mouseDragged(evt, null);
	}
}
