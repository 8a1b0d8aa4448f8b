/*
 * Hands each mouse event to the flow's current state as a press with a null context, which the
 * normal state replaces with its own.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.header.row;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class RowHeaderFlowPressHandler implements EventHandler<MouseEvent> {
	
	private RowHeaderFlow flow;

	RowHeaderFlowPressHandler(RowHeaderFlow flow){
		this.flow = flow;
	}
	
	@Override
	public final void handle(MouseEvent evt)
	{
		flow.currentState.mousePressed(evt, null);
	}
}
