/*
 * Hands each mouse event to the flow's current state as a release with a null context; the resize
 * state uses this to return to normal.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.header.row;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class RowHeaderFlowReleaseHandler implements EventHandler<MouseEvent> {
	
	private RowHeaderFlow flow;

	RowHeaderFlowReleaseHandler(RowHeaderFlow flow){
		this.flow = flow;
	}
	
	@Override
	public final void handle(MouseEvent evt)
	{
		flow.currentState.mouseReleased(evt, null);
	}
}
