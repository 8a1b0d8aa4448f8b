/*
 * Mouse-moved filter that truncates the pointer position to whole pixels and passes it to
 * handleCursor, which shows a crosshair over the selection's corner.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.gc;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class MouseMovedHandler implements EventHandler<MouseEvent> {

	private DesignGridContent2 content;

	MouseMovedHandler(DesignGridContent2 content) {
		this.content = content;
	}

    @Override
	public final void handle(MouseEvent ev) {
    	int x =(int) ev.getX();
    	int y = (int) ev.getY();
    	
    	this.content.handleCursor(x, y);
    }
}
