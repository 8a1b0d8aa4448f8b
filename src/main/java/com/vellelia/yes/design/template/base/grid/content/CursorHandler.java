/*
 * Forwards mouse positions over the grid content to BaseGridContent.handleCursor as integer
 * coordinates.
 */
package com.vellelia.yes.design.template.base.grid.content;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class CursorHandler implements EventHandler<MouseEvent> {

	private BaseGridContent content;

	CursorHandler(BaseGridContent content) {
		this.content = content;
	}
	
	@Override
	public final void handle(MouseEvent event) {
		CursorHandler handler;
		// The casts truncate toward zero, so an x of 12.7 is passed as 12.
		int x = (int)event.getX();
		int y = (int)event.getY();
		
		handler = this;
		handler.content.handleCursor(x, y);
	}
}
