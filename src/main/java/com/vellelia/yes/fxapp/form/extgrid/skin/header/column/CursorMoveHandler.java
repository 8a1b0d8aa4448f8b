/*
 * Mouse-move filter for a ColumnHeaderFlow that truncates the pointer position to whole pixels and
 * lets the flow pick the cursor.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.header.column;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class CursorMoveHandler implements EventHandler<MouseEvent> {
	
	private ColumnHeaderFlow flow;
	
	CursorMoveHandler(ColumnHeaderFlow flow) {
		this.flow = flow;
	}
	
	@Override
	public final void handle(MouseEvent mouseEvent) {
		int x = (int)mouseEvent.getX();
		int y = (int)mouseEvent.getY();
		
		this.flow.handlerCursor(x, y);
	}	
}
