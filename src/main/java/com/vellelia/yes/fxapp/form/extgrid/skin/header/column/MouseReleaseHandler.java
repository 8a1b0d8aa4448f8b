/*
 * Mouse-release filter that reads the flow's current state on each event, so a state change
 * between events applies at once; null is passed as the second argument.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.header.column;

import com.vellelia.yes.fxapp.form.extgrid.skin.IGridState;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class MouseReleaseHandler implements EventHandler<MouseEvent> {
	
	private ColumnHeaderFlow flow;
	
	MouseReleaseHandler(ColumnHeaderFlow flow) {
		this.flow = flow;
	}
	
	@Override
	public final void handle(MouseEvent mouseEvent) {
		IGridState curState = this.flow.currentState;
		curState.mouseReleased(mouseEvent, null);
	}	
}
