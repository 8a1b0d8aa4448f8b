/*
 * Forwards each mouse event it receives to the row header flow's cursor update, passing the
 * pointer position truncated to whole pixels.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.header.row;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class RowHeaderFlowCursorHandler implements EventHandler<MouseEvent> {
	
	private RowHeaderFlow flow;

	RowHeaderFlowCursorHandler(RowHeaderFlow flow){
		this.flow = flow;
	}
	
	@Override
	public final void handle(MouseEvent evt)
	{
		int x = (int)evt.getX();
		int y = (int)evt.getY();
		
		flow.handlerCursor(x, y);
	}
}
